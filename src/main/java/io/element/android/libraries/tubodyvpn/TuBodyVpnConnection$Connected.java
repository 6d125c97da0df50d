/*
 * Connection state carrying the time, in milliseconds, since the link came up. Equality and the
 * hash depend only on that one value.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnConnection$Connected implements TuBodyVpnConnection {
    public final long sinceMillis;

    public TuBodyVpnConnection$Connected(long sinceMillis) {
        this.sinceMillis = sinceMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnConnection$Connected)) return false;
        TuBodyVpnConnection$Connected that = (TuBodyVpnConnection$Connected) obj;
        return this.sinceMillis == that.sinceMillis;
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the upper and lower 32 bits, so 4294967297 (2^32+1) hashes to 0.
        long value = sinceMillis;
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return "Connected(sinceMillis=" + sinceMillis + ")";
    }
}
