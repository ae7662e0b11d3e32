/*
 * Koin definition building a ThunderService from a single dependency resolved by type; parameters
 * are ignored.
 */
package ch.nzz.vamp.data.domain

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ThunderServiceFactory : Function2<Scope, DefinitionParameters, ThunderService> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): ThunderService = ThunderService(
        scope.get()
    )
}
