/*
 * Preferences initial target without fields; it goes into a parcel as one marker int and always
 * comes out as this singleton.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object PromoCodes : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<PromoCodes> =
        object : Parcelable.Creator<PromoCodes> {
            override fun createFromParcel(parcel: Parcel): PromoCodes {
                // Consumes the marker so reads that follow start at the right position.
                parcel.readInt()
                return PromoCodes
            }

            override fun newArray(size: Int): Array<PromoCodes?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
