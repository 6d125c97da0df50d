/*
 * A preferences navigation target with no fields. Parcelling writes one placeholder int, and
 * NavTargetCreator id 17 reads it back and returns this singleton.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object Mail : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<Mail> = NavTargetCreator(17) as Parcelable.Creator<Mail>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Creator branch 17 always consumes exactly one int, so this write keeps the parcel
        // aligned for whatever follows.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Mail) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 1865768823
    }

    override fun toString(): String {
        return "Mail"
    }
}
