// Stand-in: the WireGuard tunnel backend. The library's GoBackend drives a native engine (wg-go)
// and the system VPN service; this class of the same name replaces it (the compiled stand-in takes
// the library class's place). It keeps each tunnel's state and config in memory, and a tunnel's
// peer "handshakes" only when it is the local server's VPN service and the interface key belongs
// to a device registered there and not revoked.
package com.wireguard.android.backend

import android.content.Context
import com.wireguard.config.Config
import ua.tubody.messenger.stubs.VpnService
import java.util.concurrent.ConcurrentHashMap

class GoBackend(@Suppress("UNUSED_PARAMETER") context: Context) : Backend {
    private val running = ConcurrentHashMap<String, Config>()

    override fun getRunningTunnelNames(): Set<String> = running.keys.toSet()

    override fun getState(tunnel: Tunnel): Tunnel.State = Tunnel.State.of(running.containsKey(tunnel.name))

    override fun getStatistics(tunnel: Tunnel): Statistics {
        val statistics = Statistics()
        val config = running[tunnel.name] ?: return statistics
        val ownKey = config.`interface`.keyPair.publicKey.toBase64()
        for (peer in config.peers) {
            val usage = VpnService.handshake(ownKey, peer.publicKey.toBase64())
            statistics.add(peer.publicKey, usage?.rxBytes ?: 0L, usage?.txBytes ?: 0L, usage?.handshakeAt ?: 0L)
        }
        return statistics
    }

    override fun getVersion(): String = "stand-in"

    override fun isAlwaysOn(): Boolean = false

    override fun isLockdownEnabled(): Boolean = false

    override fun setState(tunnel: Tunnel, state: Tunnel.State, config: Config?): Tunnel.State {
        val wanted = if (state == Tunnel.State.TOGGLE) Tunnel.State.of(!running.containsKey(tunnel.name)) else state
        val current = getState(tunnel)
        if (wanted == Tunnel.State.UP) {
            val effective = config ?: throw BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG)
            // One tunnel at a time, as with the system VPN service.
            running.keys.filter { it != tunnel.name }.forEach { running.remove(it) }
            running[tunnel.name] = effective
        } else {
            running.remove(tunnel.name)
        }
        if (wanted != current) tunnel.onStateChange(wanted)
        return wanted
    }
}
