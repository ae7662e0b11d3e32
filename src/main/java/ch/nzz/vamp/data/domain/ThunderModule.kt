/*
 * Registers ThunderService as the single ThunderManager, with its repository injected.
 */
@file:JvmName("ThunderServiceKt")

package ch.nzz.vamp.data.domain

import org.koin.dsl.module

val thunderModule = module {
    single<ThunderManager> { ThunderService(get()) }
}
