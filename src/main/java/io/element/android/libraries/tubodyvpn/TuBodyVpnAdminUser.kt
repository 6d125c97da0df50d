package io.element.android.libraries.tubodyvpn

/**
 * Holds one user's VPN record for an admin view: the enabled flag, optional custom rate, quota and
 * device caps, resolved limits, and usage totals.
 */
data class TuBodyVpnAdminUser(
    val userId: String,
    val enabled: Boolean,
    val customRateMbit: Int?,
    val customQuotaGb: Int?,
    val customMaxDevices: Int?,
    val limits: TuBodyVpnLimits,
    val access: TuBodyVpnAccess,
    val devices: Int,
    val lastHandshakeAtMillis: Long?,
    val totalBytes: Long,
    val monthBytes: Long,
)
