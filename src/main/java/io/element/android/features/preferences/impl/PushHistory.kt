/*
 * A data-free preferences destination held as one object. It is parcelled as a single placeholder
 * int, and NavTargetCreator id 27 reads that int and returns this instance.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object PushHistory : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<PushHistory> = NavTargetCreator(27) as Parcelable.Creator<PushHistory>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Creator branch 27 reads exactly this one int and discards it, so the writer and reader
        // must change together.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PushHistory) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 1854450266
    }

    override fun toString(): String {
        return "PushHistory"
    }
}
