/*
 * Describes one attachment by blob id, name, type and size, with value equality, hashing and
 * toString over all four fields.
 */
package io.element.android.libraries.tubodymail;

import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

public final class TuBodyMailAttachment {
    public final String blobId;
    public final String name;
    public final long size;
    public final String type;

    /**
     * type comes before size here, as in toString. For example, ("b1", "a.pdf", "application/pdf",
     * 2048L) prints as TuBodyMailAttachment(blobId=b1, name=a.pdf, type=application/pdf,
     * size=2048).
     */
    public TuBodyMailAttachment(String blobId, String name, String type, long size) {
        this.blobId = blobId;
        this.name = name;
        this.type = type;
        this.size = size;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TuBodyMailAttachment)) {
            return false;
        }
        TuBodyMailAttachment tuBodyMailAttachment = (TuBodyMailAttachment) obj;
        // The three strings are dereferenced, so blobId, name and type must be non-null. size is
        // compared as a primitive.
        return this.blobId.equals(tuBodyMailAttachment.blobId) && this.name.equals(tuBodyMailAttachment.name) && this.type.equals(tuBodyMailAttachment.type) && this.size == tuBodyMailAttachment.size;
    }

    public final int hashCode() {
        // Seeds with blobId's hash times 31, folds in name and then type, and adds size's hash
        // last.
        return Long.hashCode(this.size) + SurfaceKt$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(this.blobId.hashCode() * 31, 31, this.name), 31, this.type);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailAttachment(blobId=");
        sb.append(this.blobId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(")");
        return sb.toString();
    }
}
