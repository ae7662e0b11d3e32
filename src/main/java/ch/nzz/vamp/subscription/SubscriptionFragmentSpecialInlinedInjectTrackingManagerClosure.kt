/*
 * Wraps a Koin lookup as a function with no arguments, so the TrackingManager is resolved only
 * when invoke is called, using the qualifier and parameters captured at construction.
 */
package ch.nzz.vamp.subscription

import android.content.ComponentCallbacks

import ch.nzz.vamp.tracking.TrackingManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the TrackingManager from the default Koin scope of the given callbacks.
class SubscriptionFragmentSpecialInlinedInjectTrackingManagerClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> TrackingManager {
    /**
     * Each call does a new lookup, and a null qualifier or parameters value means Koin uses the
     * default definition or passes no parameters.
     */
    override fun invoke(): TrackingManager = callbacks.getKoin().get(TrackingManager::class, qualifier, function)
}
