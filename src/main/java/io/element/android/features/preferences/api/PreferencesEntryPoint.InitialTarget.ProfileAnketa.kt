/*
 * Stateless initial target parceled as a single marker int; the creator drops the int and returns
 * this same object.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object ProfileAnketa : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<ProfileAnketa> =
        object : Parcelable.Creator<ProfileAnketa> {
            override fun createFromParcel(parcel: Parcel): ProfileAnketa {
                // Reading the int advances past the marker.
                parcel.readInt()
                return ProfileAnketa
            }

            override fun newArray(size: Int): Array<ProfileAnketa?> = arrayOfNulls(size)
        }

    /**
     * Zero: no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
