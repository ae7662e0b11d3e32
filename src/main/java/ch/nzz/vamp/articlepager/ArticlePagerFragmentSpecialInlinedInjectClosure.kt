package ch.nzz.vamp.articlepager

import android.content.ComponentCallbacks

import ch.nzz.vamp.data.repository.ConfigRepository

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ArticlePagerFragmentSpecialInlinedInjectClosure<T>(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> T {
    override fun invoke(): T =
        callbacks.getDefaultScope().get(ConfigRepository::class, qualifier, parameters)
}
