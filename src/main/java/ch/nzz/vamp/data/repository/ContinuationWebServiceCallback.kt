/*
 * Adapts an SDK web-service callback to a suspended coroutine, resuming it with a (result, status)
 * pair on success or with an exception on failure or cancel.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.ApiResponseStatus
import com.prirovan.connector.sdk.remoting.WebServiceCallback
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ContinuationWebServiceCallback<T>(private val continuation: CancellableContinuation<Pair<T, ApiResponseStatus>>) :
    WebServiceCallback<T> {
    override fun onSuccess(status: ApiResponseStatus, result: T) {
        // The isActive check drops any callback after the first one or after cancellation, so the
        // continuation is never resumed twice.
        if (continuation.isActive) continuation.resume(Pair(result, status))
    }

    override fun onFailure(throwable: Exception?) {
        if (continuation.isActive) continuation.resumeWithException(throwable ?: Exception())
    }

    override fun onCancel() {
        if (continuation.isActive) continuation.resumeWithException(CancellationException())
    }
}
