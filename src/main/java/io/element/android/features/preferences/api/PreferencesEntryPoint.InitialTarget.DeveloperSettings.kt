/*
 * Parcelable singleton initial target for the preferences entry point: writing emits one marker
 * int, reading consumes it and returns this object.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object DeveloperSettings : PreferencesEntryPoint.InitialTarget {
    /**
     * As a JvmField on an object, CREATOR compiles to a static field, the form Android's
     * Parcelable lookup expects.
     */
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<DeveloperSettings> =
        object : Parcelable.Creator<DeveloperSettings> {
            override fun createFromParcel(parcel: Parcel): DeveloperSettings {
                parcel.readInt()
                return DeveloperSettings
            }

            override fun newArray(size: Int): Array<DeveloperSettings?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
