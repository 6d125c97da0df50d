/*
 * Value holding upload progress as a count backed up out of a total, one case of
 * BackupUploadState, with equality, hashing and text all driven by the two counts.
 */
package io.element.android.libraries.matrix.api.encryption;

public final class BackupUploadState$Uploading implements BackupUploadState {
    public final int backedUpCount;
    public final int totalCount;

    public BackupUploadState$Uploading(int backedUpCount, int totalCount) {
        this.backedUpCount = backedUpCount;
        this.totalCount = totalCount;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BackupUploadState$Uploading)) {
            return false;
        }
        BackupUploadState$Uploading uploading = (BackupUploadState$Uploading) other;
        // Equal only when both counts match; the instanceof test also turns away null and any
        // other BackupUploadState case.
        return this.backedUpCount == uploading.backedUpCount && this.totalCount == uploading.totalCount;
    }

    public final int hashCode() {
        // Integer.hashCode returns the int itself, so backedUpCount=2, totalCount=5 gives 2*31+5 =
        // 67.
        return Integer.hashCode(this.totalCount) + (Integer.hashCode(this.backedUpCount) * 31);
    }

    public final String toString() {
        // Yields text such as Uploading(backedUpCount=2, totalCount=5).
        StringBuilder sb = new StringBuilder("Uploading(backedUpCount=");
        sb.append(this.backedUpCount);
        sb.append(", totalCount=");
        sb.append(this.totalCount);
        sb.append(")");
        return sb.toString();
    }
}
