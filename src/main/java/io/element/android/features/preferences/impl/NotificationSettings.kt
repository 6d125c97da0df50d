/*
 * A singleton notification-settings destination in the preferences flow, with no fields. It
 * parcels as one int and is restored by NavTargetCreator id 21, which returns this same object.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object NotificationSettings : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<NotificationSettings> = NavTargetCreator(21) as Parcelable.Creator<NotificationSettings>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Creator branch 21 reads this single int and ignores it. That read must stay matched with
        // this write.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NotificationSettings) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return -1858574354
    }

    override fun toString(): String {
        return "NotificationSettings"
    }
}
