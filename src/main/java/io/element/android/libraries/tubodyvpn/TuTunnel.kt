package io.element.android.libraries.tubodyvpn

import com.wireguard.android.backend.Tunnel

/**
 * The tunnel that [controller] brings up and down through the WireGuard backend. A change the
 * controller makes itself (stop, restart) is not news; the tunnel going down while the user wants
 * it up (another VPN took over, the system revoked it) disconnects.
 */
class TuTunnel(private val controller: DefaultTuBodyVpnController) : Tunnel {
    override fun getName(): String = "tubody"

    override fun onStateChange(newState: Tunnel.State) {
        if (controller.internalTransition) return
        if (newState == Tunnel.State.DOWN && controller.wantUp) controller.disconnect()
    }
}
