/*
 * A single-instance preferences destination with no state. It writes one int when parcelled, and
 * NavTargetCreator id 25 reads that int back and returns this same object.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object ProfileAppearance : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<ProfileAppearance> = NavTargetCreator(25) as Parcelable.Creator<ProfileAppearance>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Creator branch 25 reads this int and ignores its value. Only the count of ints written
        // matters.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProfileAppearance) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 1783128365
    }

    override fun toString(): String {
        return "ProfileAppearance"
    }
}
