/*
 * Koin definition building a UserService; each scope.get() takes its type from the matching
 * constructor parameter: config, user preferences, app preferences, OkAPI repository.
 */
package ch.nzz.vamp.data.domain

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserServiceFactory : Function2<Scope, DefinitionParameters, UserService> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): UserService = UserService(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
