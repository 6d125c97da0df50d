package io.element.android.features.preferences.impl.vpn

import io.element.android.libraries.tubodyvpn.TuBodyVpnAccount

/**
 * User actions of the VPN screen, sent through [TuBodyVpnState.eventSink].
 *
 * Not sealed: the presenter handles the events it knows and ignores the others.
 */
interface TuBodyVpnEvent {
    /** Fetch the account again. */
    data object Refresh : TuBodyVpnEvent

    /** Open the system VPN settings. */
    data object ConnectionSettings : TuBodyVpnEvent

    /** Stop the tunnel when it is active, start it otherwise. */
    data object ToggleConnection : TuBodyVpnEvent

    /** Same as [ToggleConnection]. */
    data object Toggle : TuBodyVpnEvent

    /** Start the tunnel with the given account. */
    data class Connect(val account: TuBodyVpnAccount?) : TuBodyVpnEvent

    /** Stop the tunnel. */
    data object Disconnect : TuBodyVpnEvent

    /** Forget this device at the VPN service. */
    data object ForgetDevice : TuBodyVpnEvent

    /** The VPN consent dialog was answered. */
    data object PermissionResult : TuBodyVpnEvent

    /** The VPN consent dialog was answered: [granted] tells how. */
    data class OnPermissionResult(val granted: Boolean) : TuBodyVpnEvent

    /** The power button was pressed: [connect] is true to connect, false to disconnect. */
    data class OnToggleConnect(val connect: Boolean) : TuBodyVpnEvent
}
