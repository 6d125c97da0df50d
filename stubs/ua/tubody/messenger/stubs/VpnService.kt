// Stand-in: the VPN API (https://api.example/api/vpn/v1) of the local server, in memory: service
// settings, per-user access and limits, devices with their WireGuard keys and addresses, usage.
package ua.tubody.messenger.stubs

import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Base64

/**
 * Keeps the VPN service's settings, users, devices and daily traffic counts only in memory inside
 * this object, so they last until reset() runs or the process ends. Keys and handshakes here
 * involve no cryptography: a key is just a string, unlike WireGuard, where each public key is
 * computed from a Curve25519 private key and the handshake proves that each side holds that
 * private key.
 */
object VpnService : LocalService("api.example", "/api/vpn/v1") {
    private class Settings(
        var serviceEnabled: Boolean = true,
        var defaultRateMbit: Int = 50,
        var totalRateMbit: Int = 1000,
        var defaultQuotaGb: Int = 100,
        var defaultMaxDevices: Int = 3,
        var defaultMaxTrafficGb: Int? = null,
    )

    private class User(val userId: String) {
        var enabled = false
        var customRateMbit: Int? = null
        var customQuotaGb: Int? = null
        var customMaxDevices: Int? = null
    }

    private class Device(
        val id: String,
        val userId: String,
        val token: String,
        val publicKey: String,
        val name: String,
        val address: String,
        val createdAt: Long,
    ) {
        var revokedAt: Long? = null
        var lastHandshakeAt: Long? = null
        var rxBytes = 0L
        var txBytes = 0L
    }

    private const val GB = 1_000_000_000L
    private var settings = Settings()
    private val users = mutableMapOf<String, User>()
    private val devices = mutableListOf<Device>()
    private var nextDevice = 1
    /** Bytes received and sent by all devices per UTC day (epoch day). */
    private val daily = mutableMapOf<Long, LongArray>()
    private var serverPublicKey = newKey()

    override fun reset() = synchronized(this) {
        settings = Settings()
        users.clear()
        devices.clear()
        daily.clear()
        nextDevice = 1
        serverPublicKey = newKey()
    }

    /** Lets a user use the VPN (what an admin does with PUT /admin/users/{id}). */
    fun allow(userId: String) = synchronized(this) { user(userId).enabled = true }

    /** Usage seen by the VPN server for the device holding this public key (the tunnel stand-in reports it). */
    fun recordTraffic(publicKey: String, rxBytes: Long, txBytes: Long, at: Long = System.currentTimeMillis()) = synchronized(this) {
        devices.filter { it.publicKey == publicKey && it.revokedAt == null }.forEach {
            it.rxBytes += rxBytes
            it.txBytes += txBytes
            it.lastHandshakeAt = at
            daily.getOrPut(at / 86_400_000L) { LongArray(2) }.let { day -> day[0] += rxBytes; day[1] += txBytes }
        }
    }

    class Usage(val rxBytes: Long, val txBytes: Long, val handshakeAt: Long)

    /**
     * A WireGuard handshake as the VPN server sees it (asked by the tunnel stand-in): it succeeds
     * only towards this server's key, for a registered device that is not revoked, of a user who
     * may use the VPN now.
     */
    fun handshake(devicePublicKey: String, serverKey: String): Usage? = synchronized(this) {
        /**
         * The peer is accepted by comparing key strings alone. A WireGuard handshake is a Noise
         * exchange that fails unless each side holds the private key matching its public key.
         */
        if (serverKey != serverPublicKey) return null
        val device = devices.lastOrNull { it.publicKey == devicePublicKey && it.revokedAt == null } ?: return null
        if (access(user(device.userId)) != "active") return null
        val now = System.currentTimeMillis()
        device.lastHandshakeAt = now
        Usage(device.rxBytes, device.txBytes, now)
    }

    init {
        on("GET", "/me") { call ->
            val user = user(call.user())
            val current = devices.lastOrNull { it.token == call.token && it.userId == user.userId }
            ok(
                JSONObject()
                    .put("access", access(user))
                    .put("allowed", user.enabled)
                    .put("service_enabled", settings.serviceEnabled)
                    .put("limits", limitsJson(user))
                    .put("month_bytes", usedBytes(user))
                    .put("devices", activeDevices(user).size)
                    .put("current_device", current?.let(::deviceJson) ?: JSONObject.NULL)
                    .put("server", serverJson())
                    .put("server_online", settings.serviceEnabled),
            )
        }
        on("POST", "/devices") { call ->
            val user = user(call.user())
            val body = call.json()
            val publicKey = body.optString("public_key")
            val name = body.optString("name").trim()
            if (!isKey(publicKey)) throw HttpError(400, "TUBODY_VPN_BAD_KEY", "public_key must be a base64 Curve25519 key")
            if (name.isEmpty() || name.length > 64) throw HttpError(400, "TUBODY_VPN_BAD_NAME", "name must be 1 to 64 characters")
            if (!user.enabled) throw HttpError(403, "TUBODY_VPN_NOT_ALLOWED", "VPN access is not granted")
            if (!settings.serviceEnabled) throw HttpError(503, "TUBODY_VPN_SERVICE_DISABLED", "VPN is disabled")
            val known = devices.lastOrNull { it.publicKey == publicKey }
            if (known != null && (known.userId != user.userId || known.revokedAt != null)) {
                throw HttpError(403, "TUBODY_VPN_REVOKED", "This key was revoked")
            }
            val device = known ?: run {
                if (activeDevices(user).size >= limit(user.customMaxDevices, settings.defaultMaxDevices)) {
                    throw HttpError(403, "TUBODY_VPN_DEVICE_LIMIT", "Device limit reached")
                }
                val number = nextDevice++
                Device(
                    id = "dev_$number",
                    userId = user.userId,
                    token = call.token.orEmpty(),
                    publicKey = publicKey,
                    name = name,
                    address = "10.66.${number / 250}.${number % 250 + 2}/32",
                    createdAt = System.currentTimeMillis(),
                ).also(devices::add)
            }
            val config = JSONObject()
                .put(
                    "interface",
                    JSONObject()
                        .put("addresses", JSONArray().put(device.address))
                        .put("dns", JSONArray().put("10.66.0.1"))
                        .put("mtu", 1280),
                )
                .put(
                    "peer",
                    JSONObject()
                        .put("public_key", serverPublicKey)
                        .put("endpoint", "vpn.api.example:51820")
                        .put("allowed_ips", JSONArray().put("0.0.0.0/0").put("::/0"))
                        .put("persistent_keepalive", 25),
                )
            ok(JSONObject().put("device", deviceJson(device)).put("config", config).put("server", serverJson()))
        }
        on("DELETE", "/devices/current") { call ->
            val userId = call.user()
            devices.removeAll { it.userId == userId && it.token == call.token }
            ok()
        }
        on("GET", "/admin/overview") { call ->
            call.admin()
            val active = devices.filter { it.revokedAt == null }
            val now = System.currentTimeMillis()
            ok(
                JSONObject()
                    .put("settings", settingsJson())
                    .put("allowed_users", users.values.count { it.enabled })
                    .put("devices", active.size)
                    .put("connected_devices", active.count { (it.lastHandshakeAt ?: 0L) > now - 180_000L })
                    .put("month_bytes", users.values.sumOf(::usedBytes))
                    .put("agent", JSONObject().put("healthy", settings.serviceEnabled).put("download_bps", 0).put("upload_bps", 0))
                    .put("accounts", (users.keys + devices.map { it.userId }).sorted().toJsonArray { userJson(user(it)) })
                    .put("rx_bytes_today", daily[now / 86_400_000L]?.get(0) ?: 0L)
                    .put("tx_bytes_today", daily[now / 86_400_000L]?.get(1) ?: 0L),
            )
        }
        on("GET", "/admin/users") { call ->
            call.admin()
            val ids = (users.keys + devices.map { it.userId }).sorted()
            ok(JSONObject().put("users", ids.toList().toJsonArray { userJson(user(it)) }))
        }
        on("GET", "/admin/users/{id}/devices") { call ->
            call.admin()
            val user = user(call.param("id"))
            ok(
                JSONObject()
                    .put("user", userJson(user))
                    .put("devices", devices.filter { it.userId == user.userId }.toJsonArray(::deviceJson)),
            )
        }
        on("PUT", "/admin/users/{id}") { call ->
            call.admin()
            val user = user(call.param("id"))
            val body = call.json()
            if (body.has("enabled")) user.enabled = body.getBoolean("enabled")
            if (body.has("custom_rate_mbit")) user.customRateMbit = positiveOrNull(body, "custom_rate_mbit")
            if (body.has("custom_quota_gb")) user.customQuotaGb = positiveOrNull(body, "custom_quota_gb")
            if (body.has("custom_max_devices")) user.customMaxDevices = positiveOrNull(body, "custom_max_devices")
            ok(JSONObject().put("user", userJson(user)))
        }
        on("POST", "/admin/devices/{id}/revoke") { call ->
            call.admin()
            val device = devices.firstOrNull { it.id == call.param("id") }
                ?: throw HttpError(404, "TUBODY_VPN_DEVICE_NOT_FOUND", "No such device")
            if (device.revokedAt == null) device.revokedAt = System.currentTimeMillis()
            ok()
        }
        on("PUT", "/admin/settings") { call ->
            call.admin()
            val body = call.json()
            val next = Settings(
                serviceEnabled = if (body.has("service_enabled")) body.getBoolean("service_enabled") else settings.serviceEnabled,
                defaultRateMbit = positive(body, "default_rate_mbit", settings.defaultRateMbit),
                totalRateMbit = positive(body, "total_rate_mbit", settings.totalRateMbit),
                defaultQuotaGb = positive(body, "default_quota_gb", settings.defaultQuotaGb),
                defaultMaxDevices = positive(body, "default_max_devices", settings.defaultMaxDevices),
                defaultMaxTrafficGb = if (body.has("default_max_traffic_gb")) positiveOrNull(body, "default_max_traffic_gb") else settings.defaultMaxTrafficGb,
            )
            if (next.defaultRateMbit > next.totalRateMbit) {
                throw HttpError(400, "TUBODY_VPN_BAD_SETTINGS", "default_rate_mbit exceeds total_rate_mbit")
            }
            settings = next
            ok(JSONObject().put("settings", settingsJson()))
        }
    }

    private fun user(userId: String) = users.getOrPut(userId) { User(userId) }

    private fun activeDevices(user: User) = devices.filter { it.userId == user.userId && it.revokedAt == null }

    private fun usedBytes(user: User) = devices.filter { it.userId == user.userId }.sumOf { it.rxBytes + it.txBytes }

    private fun limit(custom: Int?, default: Int) = custom ?: default

    private fun access(user: User) = when {
        !user.enabled -> "not_allowed"
        !settings.serviceEnabled -> "service_disabled"
        usedBytes(user) >= limit(user.customQuotaGb, settings.defaultQuotaGb) * GB -> "quota_exceeded"
        else -> "active"
    }

    private fun limitsJson(user: User) = JSONObject()
        .put("rate_mbit", minOf(limit(user.customRateMbit, settings.defaultRateMbit), settings.totalRateMbit))
        .put("quota_gb", limit(user.customQuotaGb, settings.defaultQuotaGb))
        .put("max_devices", limit(user.customMaxDevices, settings.defaultMaxDevices))

    private fun settingsJson() = JSONObject()
        .put("service_enabled", settings.serviceEnabled)
        .put("default_rate_mbit", settings.defaultRateMbit)
        .put("total_rate_mbit", settings.totalRateMbit)
        .put("default_quota_gb", settings.defaultQuotaGb)
        .put("default_max_devices", settings.defaultMaxDevices)
        .put("default_max_traffic_gb", settings.defaultMaxTrafficGb ?: JSONObject.NULL)

    private fun serverJson() = JSONObject()
        .put("country_code", "NL")
        .put("country_name", "Netherlands")
        .put("city", "Amsterdam")
        .put("exit_ip", "192.0.2.10")

    private fun deviceJson(device: Device) = JSONObject()
        .put("id", device.id)
        .put("name", device.name)
        .put("matrix_device_id", "")
        .put("address", device.address)
        .put("public_key", device.publicKey)
        .put("created_at", device.createdAt)
        .put("revoked_at", device.revokedAt ?: JSONObject.NULL)
        .put("last_handshake_at", device.lastHandshakeAt ?: JSONObject.NULL)
        .put("rx_bytes", device.rxBytes)
        .put("tx_bytes", device.txBytes)
        .put("month_bytes", device.rxBytes + device.txBytes)

    private fun userJson(user: User): JSONObject {
        val own = devices.filter { it.userId == user.userId }
        return JSONObject()
            .put("user_id", user.userId)
            .put("enabled", user.enabled)
            .put("custom_rate_mbit", user.customRateMbit ?: JSONObject.NULL)
            .put("custom_quota_gb", user.customQuotaGb ?: JSONObject.NULL)
            .put("custom_max_devices", user.customMaxDevices ?: JSONObject.NULL)
            .put("limits", limitsJson(user))
            .put("access", access(user))
            .put("devices", activeDevices(user).size)
            .put("last_handshake_at", own.mapNotNull { it.lastHandshakeAt }.maxOrNull() ?: JSONObject.NULL)
            .put("total_bytes", usedBytes(user))
            .put("month_bytes", usedBytes(user))
    }

    private fun positive(body: JSONObject, key: String, current: Int): Int {
        if (!body.has(key)) return current
        return positiveOrNull(body, key) ?: throw HttpError(400, "TUBODY_VPN_BAD_SETTINGS", "$key must be a positive number")
    }

    /** JSON null clears a custom value; anything else must be a positive whole number. */
    private fun positiveOrNull(body: JSONObject, key: String): Int? {
        if (body.isNull(key)) return null
        val value = body.get(key)
        if (value !is Number || value.toDouble() != value.toInt().toDouble() || value.toInt() <= 0) {
            throw HttpError(400, "TUBODY_VPN_BAD_VALUE", "$key must be a positive number")
        }
        return value.toInt()
    }

    private fun isKey(value: String) = runCatching { Base64.getDecoder().decode(value).size == 32 }.getOrDefault(false)

    /**
     * The key is 32 random bytes with no private key behind it. A WireGuard public key is computed
     * from a Curve25519 private key, so nothing could complete a real handshake against this key.
     */
    private fun newKey(): String = Base64.getEncoder().encodeToString(ByteArray(32).also(SecureRandom()::nextBytes))
}
