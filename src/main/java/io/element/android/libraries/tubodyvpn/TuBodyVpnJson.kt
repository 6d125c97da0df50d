package io.element.android.libraries.tubodyvpn

import org.json.JSONArray
import org.json.JSONObject

// Readers of the VPN API's JSON objects. Like the rest of the client, a missing field reads as
// 0, false or "", and a missing object as all defaults.

fun parseLimits(json: JSONObject?): TuBodyVpnLimits = TuBodyVpnLimits(
    json?.optInt("rate_mbit") ?: 0,
    json?.optInt("quota_gb") ?: 0,
    json?.optInt("max_devices") ?: 0,
)

@JvmName("parseLimitsOf")
fun JSONObject?.parseLimits(): TuBodyVpnLimits = parseLimits(this)

fun parseServer(json: JSONObject?): TuBodyVpnServer = TuBodyVpnServer(
    json?.optString("country_code").orEmpty(),
    json?.optString("country_name").orEmpty(),
    json?.optString("city").orEmpty(),
    json?.optString("exit_ip").orEmpty(),
)

fun parseDevice(json: JSONObject): TuBodyVpnDevice = TuBodyVpnDevice(
    id = json.optString("id"),
    name = json.optString("name"),
    matrixDeviceId = json.optString("matrix_device_id"),
    address = json.optString("address"),
    createdAtMillis = json.optLong("created_at"),
    revokedAtMillis = json.optLongOrNull("revoked_at"),
    lastHandshakeAtMillis = json.optLongOrNull("last_handshake_at"),
    rxBytes = json.optLong("rx_bytes"),
    txBytes = json.optLong("tx_bytes"),
    monthBytes = json.optLong("month_bytes"),
)

fun JSONObject.parseSettings(): TuBodyVpnSettings = TuBodyVpnSettings(
    optBoolean("service_enabled"),
    optInt("default_rate_mbit"),
    optInt("total_rate_mbit"),
    optInt("default_quota_gb"),
    optInt("default_max_devices"),
    optIntOrNull("default_max_traffic_gb"),
)

/** The strings of an array; a missing array is empty. */
fun JSONArray?.strings(): List<String> = if (this == null) emptyList() else List(length()) { optString(it) }

/** Absent or JSON-null keys give null rather than 0. */
fun JSONObject.optIntOrNull(key: String): Int? = if (has(key) && !isNull(key)) optInt(key) else null

fun JSONObject.optLongOrNull(key: String): Long? = if (has(key) && !isNull(key)) optLong(key) else null
