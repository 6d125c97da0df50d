/*
 * Initial target carrying a name and avatar URL, parceled as two strings in field order and
 * rebuilt by the companion CREATOR.
 */
package io.element.android.features.preferences.api

import android.os.Parcel
import android.os.Parcelable

data class AvatarPreview(
    val name: String,
    val avatarUrl: String,
) : PreferencesEntryPoint.InitialTarget {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: name first, then avatarUrl.
        dest.writeString(name)
        dest.writeString(avatarUrl)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<AvatarPreview> = object : Parcelable.Creator<AvatarPreview> {
            // A null read becomes an empty string, since both constructor parameters are non-null.
            override fun createFromParcel(parcel: Parcel): AvatarPreview =
                AvatarPreview(
                    name = parcel.readString().orEmpty(),
                    avatarUrl = parcel.readString().orEmpty(),
                )

            override fun newArray(size: Int): Array<AvatarPreview?> = arrayOfNulls(size)
        }
    }
}
