/*
 * Singleton initial target with no state, made Parcelable by writing one int that CREATOR reads
 * and discards before returning this object.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object ProfileAppearance : PreferencesEntryPoint.InitialTarget {
    /**
     * JvmField makes CREATOR a static field on the object's class, as Parcelable requires.
     */
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<ProfileAppearance> =
        object : Parcelable.Creator<ProfileAppearance> {
            override fun createFromParcel(parcel: Parcel): ProfileAppearance {
                parcel.readInt()
                return ProfileAppearance
            }

            override fun newArray(size: Int): Array<ProfileAppearance?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
