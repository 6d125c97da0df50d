/*
 * A sign-out target: given to the entry point, it opens the flow at the sign-out screen, which the
 * logout entry point builds.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data object SignOut : PreferencesEntryPoint.InitialTarget {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<SignOut> =
        object : Parcelable.Creator<SignOut> {
            override fun createFromParcel(parcel: Parcel): SignOut {
                // Consumes the written marker.
                parcel.readInt()
                // The singleton is returned, so a `when` branch on it still matches after
                // unparcelling.
                return SignOut
            }

            override fun newArray(size: Int): Array<SignOut?> = arrayOfNulls(size)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value only, the object carries no state
        dest.writeInt(1)
    }
}
