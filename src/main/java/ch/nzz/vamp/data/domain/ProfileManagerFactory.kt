/*
 * Koin definition building a ProfileManager from four scope-resolved dependencies; userModule
 * registers it as a singleton, ignoring parameters.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.repository.ProfileManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProfileManagerFactory : Function2<Scope, DefinitionParameters, ProfileManager> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileManager = ProfileManager(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
