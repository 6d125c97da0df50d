/*
 * Stateless preferences initial target; parceling writes a single int and unparceling returns the
 * singleton, so identity and equality survive a round trip.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object AccountsManagement : PreferencesEntryPoint.InitialTarget {
    /**
     * JvmField exposes CREATOR as a static field, which is where the Android Parcelable machinery
     * looks for it.
     */
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<AccountsManagement> =
        object : Parcelable.Creator<AccountsManagement> {
            override fun createFromParcel(parcel: Parcel): AccountsManagement {
                parcel.readInt()
                return AccountsManagement
            }

            override fun newArray(size: Int): Array<AccountsManagement?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
