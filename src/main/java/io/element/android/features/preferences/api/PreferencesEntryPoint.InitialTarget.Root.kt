/*
 * Stateless root initial target for preferences, parceled as one marker int and restored as the
 * same singleton object.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object Root : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<Root> =
        object : Parcelable.Creator<Root> {
            override fun createFromParcel(parcel: Parcel): Root {
                // Value is ignored; the read only moves the parcel past the marker.
                parcel.readInt()
                return Root
            }

            override fun newArray(size: Int): Array<Root?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
