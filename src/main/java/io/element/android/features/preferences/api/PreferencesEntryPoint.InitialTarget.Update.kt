/*
 * Singleton initial target with no data; writeToParcel emits one int, and createFromParcel
 * consumes it and returns this object.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object Update : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<Update> =
        object : Parcelable.Creator<Update> {
            override fun createFromParcel(parcel: Parcel): Update {
                parcel.readInt()
                return Update
            }

            override fun newArray(size: Int): Array<Update?> = arrayOfNulls(size)
        }

    /**
     * Nothing here is a file descriptor, so 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
