/*
 * Builds a MainViewModel from a Koin scope, passing the Android application and eight further
 * dependencies that are each resolved from that scope by type.
 */
package ch.nzz.vamp

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MainViewModelFactory : (Scope, DefinitionParameters) -> MainViewModel {
    /**
     * Argument order must match the MainViewModel constructor, since each get() resolves the type
     * inferred for its position; the definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MainViewModel =
        MainViewModel(
            scope.androidApplication(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
