/*
 * Media phase for a connected call, compared by value on its single degraded flag.
 */
package io.element.android.call.api.rtc;

/** Media is connected; {@code degraded} flags reduced quality. */
public final class MatrixRtcMediaPhase$Connected implements MatrixRtcMediaPhase {
    public final boolean degraded;

    public MatrixRtcMediaPhase$Connected(boolean degraded) {
        this.degraded = degraded;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equal only to another Connected with the same flag, so any two Connected(true) instances
        // match.
        return (other instanceof MatrixRtcMediaPhase$Connected) && this.degraded == ((MatrixRtcMediaPhase$Connected) other).degraded;
    }

    @Override
    public final int hashCode() {
        // Hashes just the flag, matching equals, which compares nothing else.
        return Boolean.hashCode(this.degraded);
    }

    @Override
    public final String toString() {
        return "Connected(degraded=" + this.degraded + ")";
    }
}
