/*
 * Connects the app to a VPN service's HTTP API and reports the device's VPN state. Every suspend
 * network method runs through call, which moves to the IO dispatcher, gets a token from a
 * TuBodyVpnTokenProvider built from the Matrix client, the session store and deviceName, and turns
 * any exception into a failed Result. Admin methods put percent-encoded ids into request paths,
 * send JSON bodies through HttpTuBodyVpnApi.request and turn replies into model objects with parse
 * helpers. Separate synchronous methods read ConnectivityManager and secure settings, or open the
 * system VPN settings screen.
 */
package io.element.android.libraries.tubodyvpn

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Process
import android.provider.Settings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.net.URLEncoder
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

class DefaultTuBodyVpnRepository(
    internal val matrixClient: RustMatrixClient,
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
    private val context: Context,
) {
    /**
     * One API client is created per repository and shared by every request.
     */
    private val api = HttpTuBodyVpnApi()

    /**
     * The token that call fetches is passed to api::me, so a failed token or request comes back as
     * a failed Result instead of being thrown.
     */
    suspend fun account(): Result<TuBodyVpnAccount> = call(api::me)

    /** The account at the VPN service, or null when it could not be fetched. */
    suspend fun fetchAccount(): TuBodyVpnAccount? = account().getOrNull()

    /** Whether a VPN of another app is up on the device (this app's own tunnel does not count). */
    fun isOtherVpnActive(): Boolean {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // A network with no capabilities (null) is skipped, and any stops at the first match.
        return connectivityManager.allNetworks.any { network ->
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                capabilities.ownerUid != Process.myUid()
        }
    }

    /** Whether the system's always-on VPN blocks connections without a VPN ("lockdown"). */
    fun isVpnLockdownEnabled(): Boolean =
        Settings.Secure.getInt(context.contentResolver, "always_on_vpn_lockdown", 0) != 0

    /** Opens the system VPN settings. */
    fun openVpnSystemSettings() {
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may not be an Activity.
            context.startActivity(Intent(Settings.ACTION_VPN_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // A missing settings screen is only logged, so the caller gets no signal that nothing
            // opened.
            Timber.w(e, "No system VPN settings to open")
        }
    }

    suspend fun adminOverview(): Result<TuBodyVpnAdminOverview> = call { token ->
        val json = api.request("GET", "/admin/overview", token, null)
        // Counters read with opt default to 0 when absent, but a missing "settings" object throws,
        // and call reports that as a failure. Each account entry is wrapped under a "user" key so
        // parseUser can read it, and the !! makes a null parse fail the whole call.
        TuBodyVpnAdminOverview(
            json.getJSONObject("settings").parseSettings(),
            json.optInt("allowed_users"),
            json.optInt("devices"),
            json.optInt("connected_devices"),
            json.optLong("month_bytes"),
            json.optJSONObject("agent")?.optBoolean("healthy") ?: false,
            json.optJSONObject("agent")?.optLong("download_bps") ?: 0L,
            json.optJSONObject("agent")?.optLong("upload_bps") ?: 0L,
            json.optJSONArray("accounts").let { accounts ->
                List(accounts?.length() ?: 0) { JSONObject().put("user", accounts!!.getJSONObject(it)).parseUser()!! }
            },
            json.optLong("rx_bytes_today"),
            json.optLong("tx_bytes_today"),
        )
    }

    suspend fun adminUsers(): Result<List<TuBodyVpnAdminUser>> = call { token ->
        val json = api.request("GET", "/admin/users", token, null)
        val users = json.optJSONArray("users")
        // A reply with no "users" array gives an empty list, not a failure.
        val userObjects = if (users == null) emptyList() else List(users.length()) { index -> users.getJSONObject(index) }
        userObjects.map { user ->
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
    }

    suspend fun adminUser(userId: String): Result<TuBodyVpnAdminUserDetails> = call { token ->
        // URLEncoder encodes spaces as '+', which is not valid in a path segment
        val encodedUserId = URLEncoder.encode(userId, "UTF-8").replace("+", "%20")
        // For example, "@a b:x" encodes to "%40a+b%3Ax" and then becomes "%40a%20b%3Ax".
        val json = api.request("GET", "/admin/users/$encodedUserId/devices", token, null)
        json.parseUserDetails()
    }

    suspend fun adminUpdateUser(userId: String, update: TuBodyVpnUserUpdate): Result<TuBodyVpnAdminUser> = call { token ->
        val encodedUserId = URLEncoder.encode(userId, "UTF-8").replace("+", "%20")
        val json = api.request(
            "PUT",
            "/admin/users/$encodedUserId",
            token,
            JSONObject().apply {
                // Only the fields the caller set are put in the body. An update with every field
                // null sends {}.
                if (update.enabled != null) {
                    put("enabled", update.enabled)
                }
                update.rateMbit?.let { put("custom_rate_mbit", it) }
                update.quotaGb?.let { put("custom_quota_gb", it) }
                update.maxDevices?.let { put("custom_max_devices", it) }
            },
        )
        // A reply with no user raises IllegalStateException, which call turns into a failed
        // Result.
        json.parseUser() ?: error("User was not returned by the TuBodyVPN service")
    }

    suspend fun adminRevokeDevice(deviceId: String): Result<Unit> = call { token ->
        val encodedDeviceId = URLEncoder.encode(deviceId, "UTF-8").replace("+", "%20")
        // The revoke call sends an empty JSON object and ignores the reply.
        api.request("POST", "/admin/devices/$encodedDeviceId/revoke", token, JSONObject())
        Unit
    }

    suspend fun adminUpdateSettings(body: Map<String, Any?>): Result<TuBodyVpnSettings> = call { token ->
        api.request(
            "PUT",
            "/admin/settings",
            token,
            JSONObject().apply {
                body.forEach { (key, value) ->
                    when (value) {
                        // Null is stored as JSONObject.NULL so the key is sent as an explicit null
                        // instead of being dropped. A Float is widened to Double, an enum is sent
                        // by name, and any other value is sent as its toString text.
                        null -> put(key, JSONObject.NULL)
                        is Int -> put(key, value)
                        is Long -> put(key, value)
                        is Double -> put(key, value)
                        is Float -> put(key, value.toDouble())
                        is Boolean -> put(key, value)
                        is Enum<*> -> put(key, value.name)
                        else -> put(key, value.toString())
                    }
                }
            },
        ).getJSONObject("settings").parseSettings()
    }

    // Runs the request on the IO dispatcher with a fresh token, wrapping any failure in the result
    suspend fun <T> call(block: (String) -> T): Result<T> = withContext(dispatchers.io) {
        // The token is fetched inside runCatching, so a token error also becomes a failed Result.
        runCatching { block(token()) }
    }

    suspend fun token(): String = withContext(dispatchers.io) {
        // A new provider is built on every call, each time with the current deviceName.
        TuBodyVpnTokenProvider(matrixClient, sessionStore, deviceName).token()
    }

    /**
     * The model name is cut to 48 characters before filtering. For example, "Pixel 7 Pro™" becomes
     * "Pixel 7 Pro". A name that is blank or fully filtered out falls back to "Android".
     */
    val deviceName: String
        get() = Build.MODEL
            ?.take(48)
            ?.filter { it.isLetterOrDigit() || it in " .,()+-_" }
            ?.takeIf { it.isNotBlank() }
            ?: "Android"
}
