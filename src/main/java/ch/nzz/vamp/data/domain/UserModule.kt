/*
 * Koin module registering UserManager and ProfileManager singletons, each built by its factory
 * object.
 */
@file:JvmName("UserServiceKt")

package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.repository.ProfileManager
import org.koin.dsl.module

val userModule = module {
    single<UserManager> { UserServiceFactory.invoke(this, it) }
    single<ProfileManager> { ProfileManagerFactory.invoke(this, it) }
}
