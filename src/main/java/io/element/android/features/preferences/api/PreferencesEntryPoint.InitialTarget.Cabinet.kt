/*
 * No-state initial target; its Parcelable methods write and consume one int so the object can be
 * passed in a parcel and come back as itself.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object Cabinet : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<Cabinet> =
        object : Parcelable.Creator<Cabinet> {
            override fun createFromParcel(parcel: Parcel): Cabinet {
                parcel.readInt()
                return Cabinet
            }

            // Array factory required by Parcelable.Creator.
            override fun newArray(size: Int): Array<Cabinet?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
