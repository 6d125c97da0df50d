/*
 * A singleton preferences destination with no state. It writes one int to a parcel and is restored
 * by NavTargetCreator id 18, which returns this same object instead of building a new one.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object MediaSettings : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<MediaSettings> = NavTargetCreator(18) as Parcelable.Creator<MediaSettings>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Creator case 18 reads this value and ignores it, so the number itself carries no
        // meaning.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediaSettings) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return -1941501337
    }

    override fun toString(): String {
        return "MediaSettings"
    }
}
