/*
 * Singleton initial target without state; a marker int written on parceling is read and dropped on
 * unparceling, which yields this same object.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object GeneralSettings : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<GeneralSettings> =
        object : Parcelable.Creator<GeneralSettings> {
            override fun createFromParcel(parcel: Parcel): GeneralSettings {
                parcel.readInt()
                return GeneralSettings
            }

            override fun newArray(size: Int): Array<GeneralSettings?> = arrayOfNulls(size)
        }

    /**
     * Returns 0 since nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
