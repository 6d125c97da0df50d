/*
 * Singleton initial target for the preferences entry point, parceled as one marker int that
 * createFromParcel consumes before returning the same object.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object ActiveDevices : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<ActiveDevices> =
        object : Parcelable.Creator<ActiveDevices> {
            override fun createFromParcel(parcel: Parcel): ActiveDevices {
                parcel.readInt()
                return ActiveDevices
            }

            // Required by Parcelable.Creator for typed arrays; slots stay null until filled.
            override fun newArray(size: Int): Array<ActiveDevices?> = arrayOfNulls(size)
        }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
