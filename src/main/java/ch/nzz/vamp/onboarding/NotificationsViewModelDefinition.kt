/*
 * Supplies the Koin container with a way to create the notifications view model, resolving each of
 * its four constructor arguments from the calling scope.
 */
package ch.nzz.vamp.onboarding

import ch.nzz.vamp.data.domain.NotificationManager
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.repository.ProfileManager
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin definition that builds the NotificationsViewModel from the scope's dependencies.
class NotificationsViewModelDefinition : Function2<Scope, DefinitionParameters, NotificationsViewModel> {

  /**
   * The definition parameters are never read; each call constructs a new view model.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): NotificationsViewModel {
    return NotificationsViewModel(
      scope.androidApplication(),
      scope.get<NotificationManager>(),
      scope.get<UserManager>(),
      scope.get<ProfileManager>(),
    )
  }

  companion object {
    /**
     * One shared definition object, reachable from Java as a static member.
     */
    @JvmStatic
    val instance = NotificationsViewModelDefinition()
  }
}
