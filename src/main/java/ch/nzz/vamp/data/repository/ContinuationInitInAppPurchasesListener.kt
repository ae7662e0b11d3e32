/*
 * Adapts the SDK's purchase-initialisation listener to a suspended coroutine, resuming the given
 * continuation once, either on connection or on failure.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ContinuationInitInAppPurchasesListener(
    private val continuation: CancellableContinuation<Unit>
) : InitInAppPurchasesListener {
    override fun onPurchaseServiceConnected() {
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onFailure(throwable: Exception?) {
        // A null throwable becomes a plain Exception, so the coroutine still fails instead of
        // waiting forever.
        if (continuation.isActive) continuation.resumeWithException(throwable ?: Exception())
    }
}
