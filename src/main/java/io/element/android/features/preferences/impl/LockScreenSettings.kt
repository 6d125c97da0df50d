/*
 * A data-free preferences destination held as one object. It is parcelled as a single int. It is
 * restored through creator id 16, which gives back the same instance, so equality and hashing
 * never depend on fields.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object LockScreenSettings : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<LockScreenSettings> = NavTargetCreator(16) as Parcelable.Creator<LockScreenSettings>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This int is read and discarded by creator branch 16. If it is removed here, that branch
        // must stop reading it.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LockScreenSettings) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 1945872506
    }

    override fun toString(): String {
        return "LockScreenSettings"
    }
}
