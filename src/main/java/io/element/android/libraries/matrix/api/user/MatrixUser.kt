package io.element.android.libraries.matrix.api.user

import android.os.Parcel
import android.os.Parcelable
import io.element.android.libraries.matrix.api.core.UserId

/**
 * A user as shown to others: id, display name and avatar, and the status line shown under the
 * name when one is known ([displayedStatus] is not written to a parcel).
 */
data class MatrixUser(
    @JvmField val userId: UserId,
    @JvmField val displayName: String? = null,
    @JvmField val avatarUrl: String? = null,
    @JvmField val displayedStatus: DisplayedStatus? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    // Read back in this order by MatrixUser$Creator
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId.value)
        dest.writeString(displayName)
        dest.writeString(avatarUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatrixUser> = `MatrixUser$Creator`(0)
    }
}
