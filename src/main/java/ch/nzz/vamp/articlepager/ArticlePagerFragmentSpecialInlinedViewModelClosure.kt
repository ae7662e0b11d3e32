/*
 * Resolves an ArticlePagerViewModel through Koin, stored in the given ViewModelStoreOwner, so
 * repeated calls for one owner return the same instance.
 */
package ch.nzz.vamp.articlepager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ArticlePagerFragmentSpecialInlinedViewModelClosure(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The return type is ViewModel, so callers cast it to ArticlePagerViewModel.
        return owner.getViewModel(qualifier, clazz = ArticlePagerViewModel::class, parameters = parameters)
    }
}
