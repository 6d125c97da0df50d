/*
 * Holds the account state that HttpTuBodyVpnApi.me reads from /me, where missing booleans and
 * counts arrive as false or zero.
 */
package io.element.android.libraries.tubodyvpn

data class TuBodyVpnAccount(
    val access: TuBodyVpnAccess,
    val allowed: Boolean,
    val serviceEnabled: Boolean,
    val limits: TuBodyVpnLimits,
    val monthBytes: Long,
    val devices: Int,
    val currentDevice: TuBodyVpnDevice?,
    val server: TuBodyVpnServer,
    val serverOnline: Boolean,
)
