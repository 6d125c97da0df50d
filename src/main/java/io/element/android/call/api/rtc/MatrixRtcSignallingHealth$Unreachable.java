/*
 * Signalling health value carrying the time unreachability began, compared and hashed only on that
 * time.
 */
package io.element.android.call.api.rtc;

/** Signalling has been unreachable since {@code sinceMs}. */
public final class MatrixRtcSignallingHealth$Unreachable implements MatrixRtcSignallingHealth {
    public final long sinceMs;

    public MatrixRtcSignallingHealth$Unreachable(long sinceMs) {
        this.sinceMs = sinceMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two Unreachable values match only when their sinceMs are identical.
        return (other instanceof MatrixRtcSignallingHealth$Unreachable) && this.sinceMs == ((MatrixRtcSignallingHealth$Unreachable) other).sinceMs;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so sinceMs=5 hashes to 5.
        return Long.hashCode(this.sinceMs);
    }

    @Override
    public final String toString() {
        return "Unreachable(sinceMs=" + this.sinceMs + ")";
    }
}
