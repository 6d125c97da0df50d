/*
 * Value type describing a tile's video request, with two shared zero-size presets that differ only
 * in isEnabled. Equality, hashing and text cover all four fields.
 */
package io.element.android.call.api.rtc;

/** What a video tile asks for: whether it is enabled and visible, and its size in pixels. */
public final class MatrixRtcVideoConstraints {
    public static final MatrixRtcVideoConstraints$Companion Companion = new MatrixRtcVideoConstraints$Companion();

    /**
     * Enabled but hidden at 0x0 pixels.
     */
    public static final MatrixRtcVideoConstraints Paused = new MatrixRtcVideoConstraints(0, 0, true, false);

    /**
     * Neither enabled nor visible, at 0x0 pixels.
     */
    public static final MatrixRtcVideoConstraints Released = new MatrixRtcVideoConstraints(0, 0, false, false);

    public final boolean isEnabled;

    public final boolean isVisible;

    public final int widthPx;

    public final int heightPx;

    /**
     * Arguments come as width, height, then the two flags, while fields and toString put the flags
     * first; keep call sites in this order.
     */
    public MatrixRtcVideoConstraints(int widthPx, int heightPx, boolean isEnabled, boolean isVisible) {
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatrixRtcVideoConstraints)) {
            return false;
        }
        MatrixRtcVideoConstraints matrixRtcVideoConstraints = (MatrixRtcVideoConstraints) other;
        // All four fields must match, so Paused and Released differ only through isEnabled.
        return this.isEnabled == matrixRtcVideoConstraints.isEnabled && this.isVisible == matrixRtcVideoConstraints.isVisible && this.widthPx == matrixRtcVideoConstraints.widthPx && this.heightPx == matrixRtcVideoConstraints.heightPx;
    }

    @Override
    public final int hashCode() {
        // Hashes in field order, not constructor order; Released gives ((1237*31+1237)*31+0)*31+0
        // = 38040224.
        int result = (Boolean.hashCode(this.isEnabled) * 31) + Boolean.hashCode(this.isVisible);
        result = (result * 31) + Integer.hashCode(this.widthPx);
        return (result * 31) + Integer.hashCode(this.heightPx);
    }

    @Override
    public final String toString() {
        // Prints flags before size, for example "MatrixRtcVideoConstraints(isEnabled=true,
        // isVisible=false, widthPx=0, heightPx=0)".
        StringBuilder sb = new StringBuilder("MatrixRtcVideoConstraints(isEnabled=");
        sb.append(this.isEnabled);
        sb.append(", isVisible=");
        sb.append(this.isVisible);
        sb.append(", widthPx=");
        sb.append(this.widthPx);
        sb.append(", heightPx=");
        sb.append(this.heightPx);
        sb.append(")");
        return sb.toString();
    }
}
