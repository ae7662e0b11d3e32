/*
 * Supplies a ProfileManager on demand from the Koin container reached through the given component,
 * passing the optional qualifier and parameter definition through unchanged. Each invoke asks Koin
 * again, so whether the same instance comes back depends on how ProfileManager is defined there.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.content.ComponentCallbacks
import ch.nzz.vamp.data.repository.ProfileManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WebviewFragmentSpecialInlinedInjectProfileManagerClosure(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val function: ParametersDefinition?
) : () -> ProfileManager {
    override fun invoke(): ProfileManager {
        return callbacks.getKoin().get<ProfileManager>(ProfileManager::class, qualifier, function)
    }
}
