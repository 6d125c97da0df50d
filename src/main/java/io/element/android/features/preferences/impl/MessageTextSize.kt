/*
 * Stateless preferences navigation target. Its parcel form is a single placeholder int, and the
 * shared creator with id 19 turns that back into this one instance.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object MessageTextSize : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<MessageTextSize> = NavTargetCreator(19) as Parcelable.Creator<MessageTextSize>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Branch 19 of the creator reads exactly one int here. Adding or dropping writes would
        // misalign the parcel.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MessageTextSize) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return -146164171
    }

    override fun toString(): String {
        return "MessageTextSize"
    }
}
