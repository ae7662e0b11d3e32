/*
 * Lazily resolves a TrackingManager from the Koin container reached through the component
 * callbacks, applying the optional qualifier and parameters.
 */
package ch.nzz.vamp.articlepager

import android.content.ComponentCallbacks

import ch.nzz.vamp.tracking.TrackingManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ArticlePagerFragmentSpecialInlinedInjectTrackingManagerClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> TrackingManager {

    /**
     * Each invocation repeats the lookup; whether instances are shared depends on the definition.
     */
    override fun invoke(): TrackingManager =
        callbacks.getKoin().get(TrackingManager::class, qualifier, parameters)
}
