package ch.nzz.vamp.login

import android.content.ComponentCallbacks
import ch.nzz.vamp.data.repository.ConfigRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LoginRegistrationStepFragmentSpecialInlinedInjectConfigRepositoryClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> Any {
    /**
     * Typed as Any, so callers must cast the result to ConfigRepository.
     */
    override fun invoke(): Any =
        callbacks.getKoin().get<ConfigRepository>(ConfigRepository::class, qualifier, function)
}
