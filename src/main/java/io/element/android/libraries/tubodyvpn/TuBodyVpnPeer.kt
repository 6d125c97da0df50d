package io.element.android.libraries.tubodyvpn

/** A device as the VPN server's WireGuard peer: its last handshake in epoch seconds, 0 when none. */
data class TuBodyVpnPeer(val lastHandshake: Long)
