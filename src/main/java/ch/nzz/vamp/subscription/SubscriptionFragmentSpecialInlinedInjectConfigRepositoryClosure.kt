/*
 * Supplies a ConfigRepository on demand, forwarding the optional qualifier and parameter
 * definition to Koin.
 */
package ch.nzz.vamp.subscription

import android.content.ComponentCallbacks

import ch.nzz.vamp.data.repository.ConfigRepository

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the ConfigRepository from the default Koin scope of the given callbacks.
class SubscriptionFragmentSpecialInlinedInjectConfigRepositoryClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> ConfigRepository {
    /**
     * The lookup runs on every invoke, not at construction. Whether the same instance comes back
     * depends on how ConfigRepository is declared in Koin.
     */
    override fun invoke(): ConfigRepository = callbacks.getKoin().get(ConfigRepository::class, qualifier, function)
}
