@file:JvmName("AirshipServiceKt")

package ch.nzz.vamp.data.domain

import org.koin.dsl.module

val airshipModule = module {
    // One shared instance, built by AirshipServiceFactory from the scope and parameters.
    single { AirshipServiceFactory.invoke(this, it) }
}
