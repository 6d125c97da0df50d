/*
 * No-field initial target for preferences navigation; its Parcelable code writes one marker int
 * and reads it back to return the singleton.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object PrivacySettings : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<PrivacySettings> =
        object : Parcelable.Creator<PrivacySettings> {
            override fun createFromParcel(parcel: Parcel): PrivacySettings {
                // Skipping this read would leave later reads from a shared parcel offset by one
                // int.
                parcel.readInt()
                return PrivacySettings
            }

            override fun newArray(size: Int): Array<PrivacySettings?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
