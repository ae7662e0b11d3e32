/*
 * Koin definition that builds an OkAPIRepository, resolving its single constructor argument by
 * type from the scope.
 */
package ch.nzz.vamp.data.repository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OkApiRepositoryDefinition : (Scope, DefinitionParameters) -> OkAPIRepository {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): OkAPIRepository {
        return OkAPIRepository(scope.get())
    }
}
