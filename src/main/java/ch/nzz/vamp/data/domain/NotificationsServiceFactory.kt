/*
 * Koin definition building a NotificationsService from the Android context registered with Koin
 * plus three dependencies resolved by type from the scope.
 */
package ch.nzz.vamp.data.domain

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationsServiceFactory : Function2<Scope, DefinitionParameters, NotificationsService> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): NotificationsService = NotificationsService(
        scope.androidContext(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
