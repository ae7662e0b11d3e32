/*
 * Lazily resolves a ConfigRepository from the Koin container reachable through the given component
 * callbacks, using the optional qualifier and parameters.
 */
package ch.nzz.vamp.articlepager

import android.content.ComponentCallbacks

import ch.nzz.vamp.data.repository.ConfigRepository

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ArticlePagerFragmentSpecialInlinedInjectConfigRepositoryClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ConfigRepository {
    /**
     * Each call repeats the Koin lookup, so reuse depends on how the definition is registered.
     */
    override fun invoke(): ConfigRepository =
        callbacks.getKoin().get(ConfigRepository::class, qualifier, parameters)
}
