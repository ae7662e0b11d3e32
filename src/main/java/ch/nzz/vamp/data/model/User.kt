/*
 * Sealed Parcelable user base; each subclass supplies its type byte and language.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable

@Suppress("ParcelCreator")
sealed class User(@Transient open val type: Byte) : Parcelable {
    abstract val language: String?
}
