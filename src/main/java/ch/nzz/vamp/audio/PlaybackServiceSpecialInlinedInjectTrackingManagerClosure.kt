/*
 * Lazily resolves a TrackingManager from Koin when invoked, using the stored component callbacks,
 * the optional qualifier and the optional parameter definition.
 */
package ch.nzz.vamp.audio

import android.content.ComponentCallbacks
import ch.nzz.vamp.tracking.TrackingManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PlaybackServiceSpecialInlinedInjectTrackingManagerClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> TrackingManager {
    override fun invoke(): TrackingManager {
        // Each invocation repeats the Koin lookup, and this class keeps no reference to the
        // result.
        return callbacks
            .getKoin()
            .get(TrackingManager::class, qualifier, function)
    }
}
