/*
 * Registers NotificationsService as the single NotificationManager, with its four constructor
 * dependencies resolved by Koin.
 */
@file:JvmName("NotificationsServiceKt")

package ch.nzz.vamp.data.domain

import org.koin.dsl.module

val notificationModule = module {
    single<NotificationManager> { NotificationsService(get(), get(), get(), get()) }
}
