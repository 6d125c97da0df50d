/*
 * Singleton preferences initial target carrying no data, which round-trips through a parcel as a
 * single int and comes back as the same instance.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object NotificationTroubleshoot : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<NotificationTroubleshoot> =
        object : Parcelable.Creator<NotificationTroubleshoot> {
            override fun createFromParcel(parcel: Parcel): NotificationTroubleshoot {
                // Read only to keep the parcel's position aligned with what writeToParcel wrote;
                // the value is discarded.
                parcel.readInt()
                return NotificationTroubleshoot
            }

            override fun newArray(size: Int): Array<NotificationTroubleshoot?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
