/*
 * Rebuilds MatrixUser, MatrixWidgetSettings and AttachmentThumbnailType values from a parcel
 * through one creator that switches on the id given at construction. MatrixUser's CREATOR passes
 * 0, and any other id makes both methods throw IllegalArgumentException.
 */
package io.element.android.libraries.matrix.api.user

import android.os.Parcel
import android.os.Parcelable
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.widget.MatrixWidgetSettings
import io.element.android.libraries.matrix.ui.components.AttachmentThumbnailType

/**
 * One parcel creator shared by several classes; [classId] picks the class: 0 MatrixUser,
 * 24 MatrixWidgetSettings, 26 AttachmentThumbnailType. Each reads the fields in the order its
 * writeToParcel wrote them.
 */
class `MatrixUser$Creator`<T>(private val classId: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (classId) {
        // A null user id makes the !! throw here; the display name and avatar may be null, and
        // displayedStatus stays null because it is never written to the parcel.
        0 -> MatrixUser(
            userId = UserId(parcel.readString()!!),
            displayName = parcel.readString(),
            avatarUrl = parcel.readString(),
        )
        24 -> {
            // The parcel order is id, int flag, second string, but the constructor takes the flag
            // last, so the first two are read into locals.
            val id = parcel.readString()!!
            val initAfterContentLoad = parcel.readInt() != 0
            MatrixWidgetSettings(id, parcel.readString()!!, initAfterContentLoad)
        }
        // The parcel holds the constant's name, and a name with no matching constant makes valueOf
        // throw.
        26 -> AttachmentThumbnailType.valueOf(parcel.readString()!!)
        else -> throw IllegalArgumentException("No parcel creator for class id $classId")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (classId) {
        0 -> arrayOfNulls<MatrixUser>(size)
        24 -> arrayOfNulls<MatrixWidgetSettings>(size)
        26 -> arrayOfNulls<AttachmentThumbnailType>(size)
        else -> throw IllegalArgumentException("No parcel creator for class id $classId")
    } as Array<T?>
}
