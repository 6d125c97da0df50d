/*
 * Immutable bundle of a device, its tunnel config and a server. Equality and the hash span all
 * three parts.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnRegistration {
    public final TuBodyVpnDevice device;
    public final TuBodyVpnTunnelConfig config;
    public final TuBodyVpnServer server;

    public TuBodyVpnRegistration(TuBodyVpnDevice device, TuBodyVpnTunnelConfig config, TuBodyVpnServer server) {
        this.device = device;
        this.config = config;
        this.server = server;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnRegistration)) return false;
        TuBodyVpnRegistration that = (TuBodyVpnRegistration) obj;
        // All three fields are dereferenced, so each must be non-null. Equality also rests on the
        // equals methods of the device, config and server types.
        return this.device.equals(that.device)
                && this.config.equals(that.config)
                && this.server.equals(that.server);
    }

    @Override
    public int hashCode() {
        // Order matters: the device hash is multiplied by 31 twice, the config hash once and the
        // server hash not at all.
        int result = device.hashCode();
        result = result * 31 + config.hashCode();
        result = result * 31 + server.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TuBodyVpnRegistration(device=" + device + ", config=" + config + ", server=" + server + ")";
    }
}
