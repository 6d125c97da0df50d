/*
 * A settings target with no data that the entry point can be asked to open first; toNavTarget maps
 * it to the flow's About screen.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object About : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<About> =
        object : Parcelable.Creator<About> {
            override fun createFromParcel(parcel: Parcel): About {
                // Consumes the written marker.
                parcel.readInt()
                return About
            }

            override fun newArray(size: Int): Array<About?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
