/*
 * Holds one child entry of a side-menu group and makes it Parcelable by hand. writeToParcel writes
 * the four strings and then one byte for external, and the Parcel constructor reads them back in
 * that same order, so both must change together.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable

class SideMenuChildItem(val id: String, val name: String, val url: String, val feature: String, val external: Boolean) :
    Parcelable {
    /**
     * A null string read from the parcel becomes an empty string, and any nonzero byte means
     * external.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(feature)
        parcel.writeByte(if (external) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SideMenuChildItem> {
        override fun createFromParcel(parcel: Parcel): SideMenuChildItem {
            return SideMenuChildItem(parcel)
        }

        override fun newArray(size: Int): Array<SideMenuChildItem?> {
            return arrayOfNulls(size)
        }
    }
}
