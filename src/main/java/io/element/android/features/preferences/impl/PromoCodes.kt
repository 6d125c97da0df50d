/*
 * A preferences navigation target with no data. Its parcel form is a single int, and the creator
 * built with id 26 consumes it and yields this singleton.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object PromoCodes : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<PromoCodes> = NavTargetCreator(26) as Parcelable.Creator<PromoCodes>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Case 26 in the creator reads one int here and drops it, so this write must stay a single
        // int.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PromoCodes) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return -1789218281
    }

    override fun toString(): String {
        return "PromoCodes"
    }
}
