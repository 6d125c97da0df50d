/*
 * Ring phase value recording when a ring was sent and how long it lasts, both as long
 * milliseconds, with equality and hashing over both fields.
 */
package io.element.android.call.api.rtc;

/** Ringing that started at {@code sentAtMs} and lasts {@code lifetimeMs}. */
public final class MatrixRtcRingPhase$Ringing implements MatrixRtcRingPhase {
    public final long sentAtMs;
    public final long lifetimeMs;

    public MatrixRtcRingPhase$Ringing(long sentAtMs, long lifetimeMs) {
        this.sentAtMs = sentAtMs;
        this.lifetimeMs = lifetimeMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatrixRtcRingPhase$Ringing)) {
            return false;
        }
        MatrixRtcRingPhase$Ringing matrixRtcRingPhase$Ringing = (MatrixRtcRingPhase$Ringing) other;
        // Both timestamps must match; the same lifetime from a different send time is a different
        // ring.
        return this.sentAtMs == matrixRtcRingPhase$Ringing.sentAtMs && this.lifetimeMs == matrixRtcRingPhase$Ringing.lifetimeMs;
    }

    @Override
    public final int hashCode() {
        // Computes 31*hash(sentAtMs)+hash(lifetimeMs); for sentAtMs=1 and lifetimeMs=2 that is
        // 31+2=33.
        return Long.hashCode(this.lifetimeMs) + (Long.hashCode(this.sentAtMs) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Ringing(sentAtMs=");
        sb.append(this.sentAtMs);
        sb.append(", lifetimeMs=");
        sb.append(this.lifetimeMs);
        sb.append(")");
        return sb.toString();
    }
}
