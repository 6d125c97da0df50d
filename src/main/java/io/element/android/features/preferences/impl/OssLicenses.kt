/*
 * A preferences navigation target with no data, held as one object. Its parcel form is one
 * placeholder int, which creator id 22 consumes before handing back this instance.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object OssLicenses : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<OssLicenses> = NavTargetCreator(22) as Parcelable.Creator<OssLicenses>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value written is never checked on read. Only the presence of exactly one int matters
        // to branch 22.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OssLicenses) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 1528350401
    }

    override fun toString(): String {
        return "OssLicenses"
    }
}
