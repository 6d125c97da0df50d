/*
 * Immutable value holding ten receive counters for one stream, with equality, hashing and text
 * each covering every field in declaration order. It only carries numbers; nothing here computes
 * or updates them, and units beyond the names are not defined in this code.
 */
package io.element.android.call.api.rtc;

/** Receive-side statistics for a media stream. */
public final class MatrixRtcReceiveStats {
    public final long packetsReceived;
    public final long packetsLost;
    public final long bytesReceived;
    /**
     * The only floating-point field; every other counter is a long.
     */
    public final double jitter;
    public final long framesDecoded;
    public final long framesDropped;
    public final long totalSamplesReceived;
    public final long concealedSamples;
    public final long silentConcealedSamples;
    public final long concealmentEvents;

    /**
     * Values are stored as given with no range checks, so negative counts or a NaN jitter are kept
     * as they are.
     */
    public MatrixRtcReceiveStats(long packetsReceived, long packetsLost, long bytesReceived, double jitter,
            long framesDecoded, long framesDropped, long totalSamplesReceived, long concealedSamples,
            long silentConcealedSamples, long concealmentEvents) {
        this.packetsReceived = packetsReceived;
        this.packetsLost = packetsLost;
        this.bytesReceived = bytesReceived;
        this.jitter = jitter;
        this.framesDecoded = framesDecoded;
        this.framesDropped = framesDropped;
        this.totalSamplesReceived = totalSamplesReceived;
        this.concealedSamples = concealedSamples;
        this.silentConcealedSamples = silentConcealedSamples;
        this.concealmentEvents = concealmentEvents;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatrixRtcReceiveStats)) {
            return false;
        }
        MatrixRtcReceiveStats matrixRtcReceiveStats = (MatrixRtcReceiveStats) other;
        // Longs are compared with ==, but jitter uses Double.compare, so two NaN jitters count as
        // equal while 0.0 and -0.0 do not.
        return this.packetsReceived == matrixRtcReceiveStats.packetsReceived && this.packetsLost == matrixRtcReceiveStats.packetsLost && this.bytesReceived == matrixRtcReceiveStats.bytesReceived && Double.compare(this.jitter, matrixRtcReceiveStats.jitter) == 0 && this.framesDecoded == matrixRtcReceiveStats.framesDecoded && this.framesDropped == matrixRtcReceiveStats.framesDropped && this.totalSamplesReceived == matrixRtcReceiveStats.totalSamplesReceived && this.concealedSamples == matrixRtcReceiveStats.concealedSamples && this.silentConcealedSamples == matrixRtcReceiveStats.silentConcealedSamples && this.concealmentEvents == matrixRtcReceiveStats.concealmentEvents;
    }

    @Override
    public final int hashCode() {
        // Folds each field into an int with factor 31 in the same order as equals; an all-zero
        // instance hashes to 0.
        int result = Long.hashCode(this.packetsReceived);
        result = (result * 31) + Long.hashCode(this.packetsLost);
        result = (result * 31) + Long.hashCode(this.bytesReceived);
        // Double.hashCode agrees with Double.compare, keeping equal objects on equal hashes even
        // for NaN.
        result = (result * 31) + Double.hashCode(this.jitter);
        result = (result * 31) + Long.hashCode(this.framesDecoded);
        result = (result * 31) + Long.hashCode(this.framesDropped);
        result = (result * 31) + Long.hashCode(this.totalSamplesReceived);
        result = (result * 31) + Long.hashCode(this.concealedSamples);
        result = (result * 31) + Long.hashCode(this.silentConcealedSamples);
        // With packetsReceived=1 and the rest 0 the value would be 31^9, which wraps past int
        // range as Java integer arithmetic defines.
        return (result * 31) + Long.hashCode(this.concealmentEvents);
    }

    @Override
    public final String toString() {
        // Output lists each field by name, for example "MatrixRtcReceiveStats(packetsReceived=10,
        // packetsLost=0, ...)".
        StringBuilder sb = new StringBuilder("MatrixRtcReceiveStats(packetsReceived=");
        sb.append(this.packetsReceived);
        sb.append(", packetsLost=");
        sb.append(this.packetsLost);
        sb.append(", bytesReceived=");
        sb.append(this.bytesReceived);
        sb.append(", jitter=");
        sb.append(this.jitter);
        sb.append(", framesDecoded=");
        sb.append(this.framesDecoded);
        sb.append(", framesDropped=");
        sb.append(this.framesDropped);
        sb.append(", totalSamplesReceived=");
        sb.append(this.totalSamplesReceived);
        sb.append(", concealedSamples=");
        sb.append(this.concealedSamples);
        sb.append(", silentConcealedSamples=");
        sb.append(this.silentConcealedSamples);
        sb.append(", concealmentEvents=");
        sb.append(this.concealmentEvents);
        sb.append(")");
        return sb.toString();
    }
}
