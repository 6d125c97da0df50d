package io.element.android.features.preferences.impl.admin.vpn

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import io.element.android.libraries.tubodyvpn.TuBodyVpnDevice
import io.element.android.libraries.tubodyvpn.TuBodyVpnLimits
import io.element.android.libraries.tubodyvpn.TuBodyVpnPeer

// The names the admin VPN view reads, over the fields of the VPN API's admin classes.

/** A device counts as connected while its last handshake is under three minutes old. */
private const val CONNECTED_WINDOW_MILLIS = 180_000L

val TuBodyVpnAdminOverview.enabled: Boolean get() = settings.serviceEnabled
val TuBodyVpnAdminOverview.allowedCount: Int get() = allowedUsers
val TuBodyVpnAdminOverview.deviceCount: Int get() = devices
val TuBodyVpnAdminOverview.activeDeviceCount: Int get() = connectedDevices

val TuBodyVpnAdminUser.user: UserId get() = UserId(userId)
val TuBodyVpnAdminUser.allowed: Boolean get() = enabled
val TuBodyVpnAdminUser.effective: TuBodyVpnLimits get() = limits

/** The user's own limits, the effective value standing for each one not set; null when none is set. */
val TuBodyVpnAdminUser.overrides: TuBodyVpnLimits?
    get() = if (customRateMbit == null && customQuotaGb == null && customMaxDevices == null) {
        null
    } else {
        TuBodyVpnLimits(customRateMbit ?: limits.rateMbit, customQuotaGb ?: limits.quotaGb, customMaxDevices ?: limits.maxDevices)
    }

private val TuBodyVpnAdminUserDetails.liveDevices: List<TuBodyVpnDevice>
    get() = devices.filterIsInstance<TuBodyVpnDevice>().filter { it.revokedAtMillis == null }

val TuBodyVpnAdminUserDetails.deviceCount: Int get() = liveDevices.size
val TuBodyVpnAdminUserDetails.activeDeviceCount: Int
    get() = liveDevices.count { (it.lastHandshakeAtMillis ?: 0L) > System.currentTimeMillis() - CONNECTED_WINDOW_MILLIS }

val TuBodyVpnDevice.label: String get() = name
val TuBodyVpnDevice.peer: TuBodyVpnPeer get() = TuBodyVpnPeer((lastHandshakeAtMillis ?: 0L) / 1000L)
