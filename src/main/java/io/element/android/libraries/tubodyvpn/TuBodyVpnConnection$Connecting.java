/*
 * Connection state recording when the current attempt started, in milliseconds. Two instances are
 * equal exactly when their start times match.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnConnection$Connecting implements TuBodyVpnConnection {
    public final long startedAtMillis;

    public TuBodyVpnConnection$Connecting(long startedAtMillis) {
        this.startedAtMillis = startedAtMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnConnection$Connecting)) return false;
        TuBodyVpnConnection$Connecting that = (TuBodyVpnConnection$Connecting) obj;
        return this.startedAtMillis == that.startedAtMillis;
    }

    @Override
    public int hashCode() {
        // Folds the long into an int; a start of 7 hashes to 7 because its upper half is zero.
        long value = startedAtMillis;
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return "Connecting(startedAtMillis=" + startedAtMillis + ")";
    }
}
