/*
 * Singleton preferences target with no fields, parceled as a single marker int and restored as the
 * same object.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object BlockedUsers : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<BlockedUsers> =
        object : Parcelable.Creator<BlockedUsers> {
            override fun createFromParcel(parcel: Parcel): BlockedUsers {
                // Consumes exactly the one int writeToParcel wrote, keeping the parcel position
                // aligned; the value is not validated.
                parcel.readInt()
                return BlockedUsers
            }

            override fun newArray(size: Int): Array<BlockedUsers?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
