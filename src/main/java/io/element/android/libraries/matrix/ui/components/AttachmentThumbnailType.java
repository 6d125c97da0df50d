/*
 * Lists the kinds of thumbnail an attachment can have, and makes them Parcelable by writing each
 * constant's name as a string.
 */
package io.element.android.libraries.matrix.ui.components;

import android.os.Parcel;
import android.os.Parcelable;

import io.element.android.libraries.matrix.api.user.MatrixUser$Creator;

public enum AttachmentThumbnailType implements Parcelable {
    Image,
    Video,
    File,
    Audio,
    Location,
    Voice,
    Poll;

    public static final Parcelable.Creator<AttachmentThumbnailType> CREATOR = new MatrixUser$Creator(26);

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Only the name is written, so renaming a constant changes the parceled value.
        parcel.writeString(name());
    }
}
