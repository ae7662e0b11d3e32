/*
 * Koin definition building a BookmarkService from two dependencies resolved by type from the
 * scope; parameters are ignored.
 */
package ch.nzz.vamp.data.domain

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BookmarkServiceFactory : Function2<Scope, DefinitionParameters, BookmarkService> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): BookmarkService = BookmarkService(
        scope.get(),
        scope.get()
    )
}
