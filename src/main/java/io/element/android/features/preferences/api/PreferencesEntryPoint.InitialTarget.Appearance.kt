/*
 * Stateless initial target for preferences navigation whose Parcelable support writes one marker
 * int and maps any such parcel back to this single instance.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object Appearance : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<Appearance> =
        object : Parcelable.Creator<Appearance> {
            override fun createFromParcel(parcel: Parcel): Appearance {
                // The marker value is read and dropped, only to advance the parcel past it.
                parcel.readInt()
                return Appearance
            }

            override fun newArray(size: Int): Array<Appearance?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
