/*
 * Immutable outgoing attachment: file name, MIME content type and raw bytes, compared and hashed
 * by content.
 */
package io.element.android.libraries.tubodymail;

import java.util.Arrays;

public final class TuBodyMailOutgoingAttachment {
    public final byte[] bytes;
    public final String contentType;
    public final String name;

    /**
     * Stores the given array reference as is, so later changes to that array also change this
     * attachment.
     */
    public TuBodyMailOutgoingAttachment(byte[] bytes, String name, String contentType) {
        this.name = name;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Arrays.equals compares the bytes element by element, so two separate arrays with
            // identical content count as equal.
            return (obj instanceof TuBodyMailOutgoingAttachment) && this.name.equals(((TuBodyMailOutgoingAttachment) obj).name) && this.contentType.equals(((TuBodyMailOutgoingAttachment) obj).contentType) && Arrays.equals(this.bytes, ((TuBodyMailOutgoingAttachment) obj).bytes);
        }
        return true;
    }

    public final int hashCode() {
        // Arrays.hashCode is based on content, which keeps hashing consistent with equals.
        return Arrays.hashCode(this.bytes) + ((this.name.hashCode() * 31 + this.contentType.hashCode()) * 31);
    }

    public final String toString() {
        // Each byte is printed as a signed decimal, for example [72, -1], so the output grows with
        // the file size.
        String arrays = Arrays.toString(this.bytes);
        StringBuilder sb = new StringBuilder("TuBodyMailOutgoingAttachment(name=");
        sb.append(this.name);
        sb.append(", contentType=");
        sb.append(this.contentType);
        sb.append(", bytes=");
        sb.append(arrays);
        sb.append(")");
        return sb.toString();
    }
}
