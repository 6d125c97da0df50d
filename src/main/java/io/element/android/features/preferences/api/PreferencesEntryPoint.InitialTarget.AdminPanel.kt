/*
 * Preferences initial target with no state; it writes one int when parceled and reads it back to
 * return this singleton.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object AdminPanel : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<AdminPanel> =
        object : Parcelable.Creator<AdminPanel> {
            override fun createFromParcel(parcel: Parcel): AdminPanel {
                // The value is discarded, but skipping the read would leave any later reads from
                // the same parcel offset by one int.
                parcel.readInt()
                return AdminPanel
            }

            override fun newArray(size: Int): Array<AdminPanel?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
