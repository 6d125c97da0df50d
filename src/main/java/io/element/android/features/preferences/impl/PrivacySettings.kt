/*
 * Stateless preferences destination kept as a singleton. Parcelling writes a single int, and
 * NavTargetCreator with id 23 reads it and returns this object, so equality holds after a round
 * trip.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object PrivacySettings : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<PrivacySettings> = NavTargetCreator(23) as Parcelable.Creator<PrivacySettings>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This int is consumed and discarded by creator case 23. Changing the write means changing
        // that read too.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PrivacySettings) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return -1734456821
    }

    override fun toString(): String {
        return "PrivacySettings"
    }
}
