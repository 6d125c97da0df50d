/*
 * Immutable description of one tunnel: local addresses, DNS servers, MTU, the peer's public key
 * and endpoint, the allowed IPs and a persistent keepalive value. Equality and hashing compare all
 * seven fields, with the lists compared element by element in order as List.equals does, so the
 * same addresses in a different order make two configs unequal.
 */
package io.element.android.libraries.tubodyvpn;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;
import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;
import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

import java.util.List;

public final class TuBodyVpnTunnelConfig {
    public final List<String> addresses;
    public final List<String> allowedIps;
    public final String endpoint;
    public final List<String> dns;
    public final int mtu;
    public final int persistentKeepalive;
    public final String serverPublicKey;

    /**
     * The lists are stored as passed, without a copy, so a caller that later changes one of them
     * also changes this config's equality and hash.
     */
    public TuBodyVpnTunnelConfig(List<String> addresses, List<String> dns, int mtu, String serverPublicKey, String endpoint, List<String> allowedIps, int persistentKeepalive) {
        this.addresses = addresses;
        this.dns = dns;
        this.mtu = mtu;
        this.serverPublicKey = serverPublicKey;
        this.endpoint = endpoint;
        this.allowedIps = allowedIps;
        this.persistentKeepalive = persistentKeepalive;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyVpnTunnelConfig(addresses=");
        sb.append(this.addresses);
        sb.append(", dns=");
        sb.append(this.dns);
        sb.append(", mtu=");
        sb.append(this.mtu);
        sb.append(", serverPublicKey=");
        sb.append(this.serverPublicKey);
        sb.append(", endpoint=");
        sb.append(this.endpoint);
        sb.append(", allowedIps=");
        sb.append(this.allowedIps);
        sb.append(", persistentKeepalive=");
        return ZoomValue$$ExternalSyntheticOutline0.m(this.persistentKeepalive, ")", sb);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TuBodyVpnTunnelConfig)) {
            return false;
        }
        TuBodyVpnTunnelConfig tuBodyVpnTunnelConfig = (TuBodyVpnTunnelConfig) obj;
        // Reference fields are compared with equals, so none of them may be null; a null field
        // throws NullPointerException here and in hashCode. The ints are compared with ==, and the
        // chain stops at the first mismatch.
        return this.addresses.equals(tuBodyVpnTunnelConfig.addresses) && this.dns.equals(tuBodyVpnTunnelConfig.dns) && this.mtu == tuBodyVpnTunnelConfig.mtu && this.serverPublicKey.equals(tuBodyVpnTunnelConfig.serverPublicKey) && this.endpoint.equals(tuBodyVpnTunnelConfig.endpoint) && this.allowedIps.equals(tuBodyVpnTunnelConfig.allowedIps) && this.persistentKeepalive == tuBodyVpnTunnelConfig.persistentKeepalive;
    }

    public final int hashCode() {
        // Starts from addresses.hashCode() * 31, folds in the remaining fields in constructor
        // order with multiplier 31, and adds Integer.hashCode(persistentKeepalive) last.
        return Integer.hashCode(this.persistentKeepalive) + MutableObjectList$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(ZoomValue$$ExternalSyntheticOutline0.m(this.mtu, MutableObjectList$$ExternalSyntheticOutline0.m(this.addresses.hashCode() * 31, 31, this.dns), 31), 31, this.serverPublicKey), 31, this.endpoint), 31, this.allowedIps);
    }
}
