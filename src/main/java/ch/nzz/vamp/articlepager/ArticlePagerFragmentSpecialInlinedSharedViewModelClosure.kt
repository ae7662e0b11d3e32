/*
 * Resolves MainViewModel through Koin's shared view model lookup, so the fragment gets the
 * instance held by its host activity.
 */
package ch.nzz.vamp.articlepager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import ch.nzz.vamp.MainViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ArticlePagerFragmentSpecialInlinedSharedViewModelClosure(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The result is typed as ViewModel, so callers must cast it back to MainViewModel.
        return fragment.getSharedViewModel(qualifier, clazz = MainViewModel::class, parameters = parameters)
    }
}
