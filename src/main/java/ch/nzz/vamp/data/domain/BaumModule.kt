@file:JvmName("BaumServiceKt")

package ch.nzz.vamp.data.domain

import org.koin.dsl.module

val baumModule = module {
    // One shared instance, exposed as BaumManager and built by BaumServiceFactory.
    single<BaumManager> { BaumServiceFactory.invoke(this, it) }
}
