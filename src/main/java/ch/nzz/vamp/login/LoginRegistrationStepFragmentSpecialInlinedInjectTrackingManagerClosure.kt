/*
 * Resolves a TrackingManager from the Koin container reached through the given callbacks. It
 * passes the optional qualifier and parameters on each invocation and returns the result typed as
 * Any.
 */
package ch.nzz.vamp.login

import android.content.ComponentCallbacks
import ch.nzz.vamp.tracking.TrackingManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LoginRegistrationStepFragmentSpecialInlinedInjectTrackingManagerClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> Any {
    override fun invoke(): Any =
        callbacks.getKoin().get<TrackingManager>(TrackingManager::class, qualifier, function)
}
