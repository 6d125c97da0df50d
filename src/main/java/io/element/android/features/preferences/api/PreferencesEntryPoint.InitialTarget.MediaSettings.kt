/*
 * Initial target singleton for preferences, made Parcelable by writing a single marker int and
 * restoring to this one instance.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object MediaSettings : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<MediaSettings> =
        object : Parcelable.Creator<MediaSettings> {
            override fun createFromParcel(parcel: Parcel): MediaSettings {
                parcel.readInt()
                return MediaSettings
            }

            override fun newArray(size: Int): Array<MediaSettings?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
