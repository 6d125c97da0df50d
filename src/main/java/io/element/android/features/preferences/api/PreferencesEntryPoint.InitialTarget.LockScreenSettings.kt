/*
 * Stateless preferences initial target parceled as one int; createFromParcel ignores the int's
 * value and always hands back the singleton.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object LockScreenSettings : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<LockScreenSettings> =
        object : Parcelable.Creator<LockScreenSettings> {
            override fun createFromParcel(parcel: Parcel): LockScreenSettings {
                // The read is still needed so the parcel cursor moves past the int written by
                // writeToParcel.
                parcel.readInt()
                return LockScreenSettings
            }

            override fun newArray(size: Int): Array<LockScreenSettings?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
