/*
 * Stateless initial target for the preferences entry point that parcels as one marker int and
 * always restores to this same singleton.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object AccountDeactivation : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<AccountDeactivation> =
        object : Parcelable.Creator<AccountDeactivation> {
            override fun createFromParcel(parcel: Parcel): AccountDeactivation {
                // Reads the marker back only to keep the parcel position in step with
                // writeToParcel; the value itself is ignored.
                parcel.readInt()
                return AccountDeactivation
            }

            override fun newArray(size: Int): Array<AccountDeactivation?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
