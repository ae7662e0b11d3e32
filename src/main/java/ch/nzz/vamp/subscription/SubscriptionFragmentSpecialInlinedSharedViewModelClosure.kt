/*
 * Wraps a Koin call as a function with no arguments that returns the MainViewModel scoped to the
 * fragment's activity, so every fragment of that activity gets the same instance.
 */
package ch.nzz.vamp.subscription

import androidx.fragment.app.Fragment

import ch.nzz.vamp.MainViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Obtains the MainViewModel shared with the hosting activity.
class SubscriptionFragmentSpecialInlinedSharedViewModelClosure(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> MainViewModel {
    /**
     * The qualifier and parameters are passed on as captured, and the parameters only matter when
     * the view model is first created.
     */
    override fun invoke(): MainViewModel = fragment.getSharedViewModel(qualifier, clazz = MainViewModel::class, parameters = function)
}
