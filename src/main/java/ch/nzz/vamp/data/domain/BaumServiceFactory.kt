/*
 * Koin definition building a BaumService whose five constructor arguments are each resolved by
 * type from the scope; parameters go unused.
 */
package ch.nzz.vamp.data.domain

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BaumServiceFactory : Function2<Scope, DefinitionParameters, BaumService> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): BaumService = BaumService(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
