/*
 * A preferences destination with no data, kept as one object. Parcelling emits one int, and
 * NavTargetCreator id 20 consumes it and yields this singleton, so restored and live references
 * compare equal.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable

public object ModerationAndSafety : PreferencesFlowNode.NavTarget {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    public val CREATOR: Parcelable.Creator<ModerationAndSafety> = NavTargetCreator(20) as Parcelable.Creator<ModerationAndSafety>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This int exists only so creator branch 20 has one value to read and drop. The two sides
        // must change together.
        parcel.writeInt(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ModerationAndSafety) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 2112297795
    }

    override fun toString(): String {
        return "ModerationAndSafety"
    }
}
