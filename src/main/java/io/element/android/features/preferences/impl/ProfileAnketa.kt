/*
 * A preferences navigation target with no fields. It is parcelled as one placeholder int, and the
 * shared creator with id 24 restores it by reading that int and returning this singleton.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object ProfileAnketa : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<ProfileAnketa> = NavTargetCreator(24) as Parcelable.Creator<ProfileAnketa>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Branch 24 reads exactly one int. Writing more or fewer would shift any data that follows
        // in the parcel.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProfileAnketa) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return -1265447875
    }

    override fun toString(): String {
        return "ProfileAnketa"
    }
}
