/*
 * Koin definition that creates a ThunderRepository, resolving its single constructor argument by
 * type from the given scope.
 */
package ch.nzz.vamp.data.repository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ThunderRepositoryDefinition : (Scope, DefinitionParameters) -> ThunderRepository {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ThunderRepository {
        return ThunderRepository(scope.get())
    }
}
