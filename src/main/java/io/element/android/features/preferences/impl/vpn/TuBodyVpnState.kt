package io.element.android.features.preferences.impl.vpn

import android.content.Intent
import io.element.android.libraries.tubodyvpn.TuBodyVpnAccess
import io.element.android.libraries.tubodyvpn.TuBodyVpnAccount
import io.element.android.libraries.tubodyvpn.TuBodyVpnConnection
import io.element.android.libraries.tubodyvpn.TuBodyVpnSnapshot
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Connected`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Connecting`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Preparing`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Reconnecting`

/**
 * State for the TuBody integrated mobile VPN screen.
 *
 * Combines the live tunnel [snapshot] with the server [account] and the
 * "another VPN is active" flag.
 */
data class TuBodyVpnState(
    /** Live tunnel snapshot from the controller. */
    val snapshot: TuBodyVpnSnapshot,
    /**
     * The server's WireGuard account, or `null` while the first fetch is in
     * flight or it failed. `accountError` distinguishes "still loading" from
     * "failed".
     */
    val account: TuBodyVpnAccount?,
    /** True while the account fetch is in flight. */
    val accountLoading: Boolean,
    /** True if the account fetch failed. */
    val accountError: Boolean,
    /**
     * Epoch-millis "now", ticked by the presenter so the expiry warning stays
     * current without a manual refresh.
     */
    val nowMillis: Long,
    /** True if another VPN app is currently active. */
    val otherVpnActive: Boolean,
    /** True if the OS "Always-on VPN" lockdown is enabled. */
    val systemLockdown: Boolean,
    /**
     * Non-null when connecting needs the VPN consent dialog; the screen
     * launches this intent.
     */
    val permissionRequest: Intent?,
    val eventSink: (TuBodyVpnEvent) -> Unit,
) {
    /** The tunnel's connection state, as the screen shows it. */
    val connection: TuBodyVpnConnection
        get() = snapshot.connection

    /**
     * An active tunnel can always be stopped. Starting one needs an account whose access is
     * active, and neither another VPN app nor the system Always-on lockdown in the way.
     */
    val powerButtonEnabled: Boolean
        get() = isActive ||
            (account?.access == TuBodyVpnAccess.ACTIVE && !otherVpnActive && !systemLockdown)

    /** Live metrics of the tunnel and its exit node; null until the controller knows a server. */
    val summary: TuBodyVpnSummary?
        get() {
            val server = snapshot.server ?: account?.server ?: return null
            val traffic = snapshot.traffic
            return TuBodyVpnSummary(
                uploadBytesPerSecond = traffic.uploadBps,
                downloadBytesPerSecond = traffic.downloadBps,
                usedBytes = traffic.rxBytes + traffic.txBytes,
                exitNode = listOf(server.city, server.countryName).filter { it.isNotBlank() }.joinToString(", ")
                    .ifBlank { server.exitIp },
            )
        }

    /** True if the embedded tunnel is active (preparing / connecting / connected / reconnecting). */
    val isActive: Boolean
        get() {
            // Computed on every read from [snapshot]. Preparing, Connecting, Connected and
            // Reconnecting count as active, and any other connection kind is inactive. The
            // presenter's toggle checks the same four states, so changing one list without the
            // other makes the toggle stop or start against what the screen shows.
            val connection = snapshot.connection
            return connection is `TuBodyVpnConnection$Preparing` ||
                connection is `TuBodyVpnConnection$Connecting` ||
                connection is `TuBodyVpnConnection$Connected` ||
                connection is `TuBodyVpnConnection$Reconnecting`
        }
}
