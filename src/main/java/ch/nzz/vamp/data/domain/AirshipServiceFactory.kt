/*
 * Koin definition that builds a new AirshipService without dependencies, ignoring both scope and
 * parameters.
 */
package ch.nzz.vamp.data.domain

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AirshipServiceFactory : Function2<Scope, DefinitionParameters, AirshipService> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): AirshipService = AirshipService()
}
