/*
 * Registers one shared TrackingService as the Koin TrackingManager singleton.
 */
@file:JvmName("TrackingServiceKt")

package ch.nzz.vamp.tracking

import org.koin.dsl.module

val trackingModule = module {
    single<TrackingManager> { TrackingService() }
}
