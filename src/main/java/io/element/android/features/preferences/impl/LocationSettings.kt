/*
 * A singleton navigation target in the preferences flow that carries no data. When parcelled, it
 * writes one placeholder int. The shared creator with id 15 reads that int and returns this same
 * object.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object LocationSettings : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<LocationSettings> = NavTargetCreator(15) as Parcelable.Creator<LocationSettings>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Branch 15 of NavTargetCreator.createFromParcel reads this int and throws it away, so
        // writer and reader must stay in step.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LocationSettings) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The fixed value matches equals: every reference is this one instance, so all of them
        // must hash alike.
        return -863374152
    }

    override fun toString(): String {
        return "LocationSettings"
    }
}
