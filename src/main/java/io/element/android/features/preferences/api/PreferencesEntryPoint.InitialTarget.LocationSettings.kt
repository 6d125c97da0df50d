/*
 * A location settings target that the settings entry point can start at. A parcel holds it as one
 * int, and reading returns this singleton, so equality checks on it still match after a round
 * trip.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object LocationSettings : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<LocationSettings> =
        object : Parcelable.Creator<LocationSettings> {
            override fun createFromParcel(parcel: Parcel): LocationSettings {
                // Consumes the written marker.
                parcel.readInt()
                return LocationSettings
            }

            override fun newArray(size: Int): Array<LocationSettings?> = arrayOfNulls(size)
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
