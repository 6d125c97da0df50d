/*
 * Immutable value object holding five long readings for a tunnel: received and sent byte counts,
 * download and upload figures, and a last-handshake time. Equality, hashing and the text form all
 * use exactly these five fields, so two instances built from the same numbers are interchangeable,
 * for example when successive samples are compared.
 */
package io.element.android.libraries.tubodyvpn;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;
import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

public final class TuBodyVpnTraffic {
    public final long downloadBps;
    public final long lastHandshakeMillis;
    public final long rxBytes;
    public final long txBytes;

    /**
     * Zero sample: every field is 0, so it equals new TuBodyVpnTraffic(0, 0, 0, 0, 0).
     */
    public TuBodyVpnTraffic() {
        this(0L, 0L, 0L, 0L, 0L);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TuBodyVpnTraffic)) {
            return false;
        }
        TuBodyVpnTraffic tuBodyVpnTraffic = (TuBodyVpnTraffic) obj;
        if (this.rxBytes != tuBodyVpnTraffic.rxBytes) {
            return false;
        }
        if (this.txBytes != tuBodyVpnTraffic.txBytes) {
            return false;
        }
        if (this.downloadBps != tuBodyVpnTraffic.downloadBps) {
            return false;
        }
        if (this.uploadBps != tuBodyVpnTraffic.uploadBps) {
            return false;
        }
        return this.lastHandshakeMillis == tuBodyVpnTraffic.lastHandshakeMillis;
    }

    public final int hashCode() {
        // Starts from Long.hashCode(rxBytes) * 31, folds in txBytes, downloadBps and uploadBps
        // with multiplier 31, then adds the hash of lastHandshakeMillis, covering the same fields
        // equals compares.
        return Long.hashCode(this.lastHandshakeMillis) + MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(Long.hashCode(this.rxBytes) * 31, 31, this.txBytes), 31, this.downloadBps), 31, this.uploadBps);
    }

    public final String toString() {
        // Produces text such as TuBodyVpnTraffic(rxBytes=10, txBytes=5, downloadBps=0,
        // uploadBps=0, lastHandshakeMillis=0).
        StringBuilder builder = SurfaceKt$$ExternalSyntheticOutline0.m(this.rxBytes, "TuBodyVpnTraffic(rxBytes=", ", txBytes=");
        builder.append(this.txBytes);
        MutableObjectList$$ExternalSyntheticOutline0.m_6(builder, ", downloadBps=", this.downloadBps, ", uploadBps=");
        return MutableObjectList$$ExternalSyntheticOutline0.m(builder.append(this.uploadBps), ", lastHandshakeMillis=", this.lastHandshakeMillis, ")");
    }

    /**
     * Argument order matters: the two byte counts come first, then download and upload, then the
     * handshake time; all five are longs, so swapped arguments still compile.
     */
    public TuBodyVpnTraffic(long rxBytes, long txBytes, long downloadBps, long uploadBps, long lastHandshakeMillis) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.downloadBps = downloadBps;
        this.uploadBps = uploadBps;
        this.lastHandshakeMillis = lastHandshakeMillis;
    }
    /**
     * Declared after the constructor but still final and assigned there like the other four
     * fields.
     */
    public final long uploadBps;
}
