/*
 * The analytics target for opening settings, which toNavTarget turns into the flow's
 * AnalyticsSettings screen. It travels as a single int and reads back as this same object.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object AnalyticsSettings : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<AnalyticsSettings> =
        object : Parcelable.Creator<AnalyticsSettings> {
            // This must read exactly the one int that writeToParcel put, or the values written
            // after it in the same parcel would be read from the wrong position.
            override fun createFromParcel(parcel: Parcel): AnalyticsSettings {
                // Consumes the written marker.
                parcel.readInt()
                return AnalyticsSettings
            }

            override fun newArray(size: Int): Array<AnalyticsSettings?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
