/*
 * Resolves LoginViewModel through Koin's shared view model lookup for the given fragment, passing
 * the optional qualifier and parameters. Because the lookup is shared with the host activity,
 * fragments in that activity receive the same instance.
 */
package ch.nzz.vamp.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LoginRegistrationStepFragmentSpecialInlinedSharedViewModelClosure(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel = fragment.getSharedViewModel(qualifier, clazz = LoginViewModel::class, parameters = function)
}
