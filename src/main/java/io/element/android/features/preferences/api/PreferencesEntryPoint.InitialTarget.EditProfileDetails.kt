/*
 * Initial target wrapping a MatrixUser; it parcels by delegating entirely to MatrixUser's own
 * Parcelable code, adding no bytes of its own.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable
import io.element.android.libraries.matrix.api.user.MatrixUser

data class EditProfileDetails(
    val matrixUser: MatrixUser,
) : PreferencesEntryPoint.InitialTarget {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel layout is exactly MatrixUser's, so createFromParcel must read it back through
        // MatrixUser.CREATOR with nothing before it.
        matrixUser.writeToParcel(dest, flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<EditProfileDetails> = object : Parcelable.Creator<EditProfileDetails> {
            override fun createFromParcel(parcel: Parcel): EditProfileDetails =
                EditProfileDetails(
                    matrixUser = MatrixUser.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<EditProfileDetails?> = arrayOfNulls(size)
        }
    }
}
