/*
 * Stateless initial target for the preferences entry point; parceling writes one marker int, and
 * unparceling consumes it and returns this object, so equality checks keep working.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object NotificationSettings : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<NotificationSettings> =
        object : Parcelable.Creator<NotificationSettings> {
            override fun createFromParcel(parcel: Parcel): NotificationSettings {
                parcel.readInt()
                return NotificationSettings
            }

            // Typed array factory for Parcelable.Creator; every slot starts null.
            override fun newArray(size: Int): Array<NotificationSettings?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
