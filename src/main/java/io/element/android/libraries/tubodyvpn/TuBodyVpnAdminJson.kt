package io.element.android.libraries.tubodyvpn

import org.json.JSONObject

// Readers of the VPN API's admin replies.

/** The "user" object of a reply, or null when the reply has none. */
fun JSONObject.parseUser(): TuBodyVpnAdminUser? = optJSONObject("user")?.let { user ->
    TuBodyVpnAdminUser(
        userId = user.optString("user_id"),
        enabled = user.optBoolean("enabled"),
        customRateMbit = user.optIntOrNull("custom_rate_mbit"),
        customQuotaGb = user.optIntOrNull("custom_quota_gb"),
        customMaxDevices = user.optIntOrNull("custom_max_devices"),
        limits = user.optJSONObject("limits").parseLimits(),
        access = TuBodyVpnAccess.Companion.fromWire(user.optString("access")),
        devices = user.optInt("devices"),
        lastHandshakeAtMillis = user.optLongOrNull("last_handshake_at"),
        totalBytes = user.optLong("total_bytes"),
        monthBytes = user.optLong("month_bytes"),
    )
}

/** A user with all of their devices, revoked ones included; "user" is required. */
fun JSONObject.parseUserDetails(): TuBodyVpnAdminUserDetails {
    val user = getJSONObject("user")
    val devices = optJSONArray("devices")
    return TuBodyVpnAdminUserDetails(
        user.optString("user_id"),
        user.optBoolean("enabled"),
        user.optJSONObject("limits").parseLimits(),
        TuBodyVpnAccess.Companion.fromWire(user.optString("access")),
        ArrayList(if (devices == null) emptyList() else List(devices.length()) { parseDevice(devices.getJSONObject(it)) }),
    )
}
