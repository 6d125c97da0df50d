/*
 * Reconnecting state holding the time since reconnection began and a flag for whether internet is
 * absent. Both fields take part in equality, the hash and the text.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnConnection$Reconnecting implements TuBodyVpnConnection {
    public final long sinceMillis;
    public final boolean noInternet;

    public TuBodyVpnConnection$Reconnecting(long sinceMillis, boolean noInternet) {
        this.sinceMillis = sinceMillis;
        this.noInternet = noInternet;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnConnection$Reconnecting)) return false;
        TuBodyVpnConnection$Reconnecting that = (TuBodyVpnConnection$Reconnecting) obj;
        if (this.sinceMillis != that.sinceMillis) return false;
        return this.noInternet == that.noInternet;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. So sinceMillis 1000 with
        // noInternet true yields 1000*31+1231 = 32231.
        long sinceMillis = this.sinceMillis;
        int result = Long.hashCode(sinceMillis);
        result = result * 31 + Boolean.hashCode(noInternet);
        return result;
    }

    @Override
    public String toString() {
        return "Reconnecting(sinceMillis=" + sinceMillis + ", noInternet=" + noInternet + ")";
    }
}
