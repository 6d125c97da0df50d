/*
 * Initial target holding a MatrixUser, parceled by delegating wholly to MatrixUser's Parcelable
 * implementation so its layout equals MatrixUser's.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable
import io.element.android.libraries.matrix.api.user.MatrixUser

data class UserProfile(
    val matrixUser: MatrixUser,
) : PreferencesEntryPoint.InitialTarget {
    /**
     * Zero: no file descriptors in the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        matrixUser.writeToParcel(dest, flags)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = object : Parcelable.Creator<UserProfile> {
            // Reads through MatrixUser.CREATOR directly, matching writeToParcel, which writes
            // nothing before or after the user.
            override fun createFromParcel(parcel: Parcel): UserProfile =
                UserProfile(
                    matrixUser = MatrixUser.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<UserProfile?> = arrayOfNulls(size)
        }
    }
}
