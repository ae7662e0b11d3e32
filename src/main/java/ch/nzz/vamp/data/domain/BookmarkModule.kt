@file:JvmName("BookmarkServiceKt")

package ch.nzz.vamp.data.domain

import org.koin.dsl.module

val bookmarkModule = module {
    // One shared instance, exposed as BookmarkManager and built by BookmarkServiceFactory.
    single<BookmarkManager> { BookmarkServiceFactory.invoke(this, it) }
}
