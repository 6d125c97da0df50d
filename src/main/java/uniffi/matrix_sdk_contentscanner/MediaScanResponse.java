/*
 * Immutable scan result holding a clean flag and an info string, with equality, hashing and text
 * built from both fields.
 */
package uniffi.matrix_sdk_contentscanner;

import com.caverock.androidsvg.SVG$Unit$EnumUnboxingLocalUtility;

public final class MediaScanResponse {
    private final boolean clean;
    private final String info;

    public MediaScanResponse(boolean clean, String info) {
        this.clean = clean;
        this.info = info;
    }

    public final boolean getClean() {
        return this.clean;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        // Equal only when both the flag and the info string match; info is compared by content.
        return this == other || ((other instanceof MediaScanResponse) && this.clean == ((MediaScanResponse) other).clean && this.info.equals(((MediaScanResponse) other).info));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes the flag hash with the info hash using multiplier 31, so equal responses always
        // hash equal.
        return (Boolean.hashCode(this.clean) * 31) + this.info.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return SVG$Unit$EnumUnboxingLocalUtility.m(new StringBuilder("MediaScanResponse(clean=").append(this.clean)
                .append(", info="), this.info, ')');
    }
}
