package io.element.android.libraries.matrix.impl.devices

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.devices.TuBodyDeviceInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The account's devices (sessions) on the homeserver: list, rename, and delete with the account
 * password (GET /devices, PUT /devices/{id}, POST /delete_devices).
 */
class DefaultTuBodyDevicesRepository(
    private val matrixClient: RustMatrixClient,
    private val dispatchers: CoroutineDispatchers,
) {
    /** Devices that signed in since the previous refresh, for the new-login banner; the screen clears it. */
    val _newLoginDevicesFlow = MutableStateFlow<List<TuBodyDeviceInfo>>(emptyList())
    val newLoginDevicesFlow: StateFlow<List<TuBodyDeviceInfo>> = _newLoginDevicesFlow.asStateFlow()

    // Null until the first successful refresh: the first list is the baseline, not new logins.
    private var knownDeviceIds: Set<String>? = null

    /** Reads the devices; throws when the server refuses or cannot be reached. */
    suspend fun refresh(): List<TuBodyDeviceInfo> = withContext(dispatchers.io) {
        val session = session()
        val json = JSONObject(request("GET", "/devices", session.accessToken, null))
        val array = json.optJSONArray("devices") ?: JSONArray()
        val devices = (0 until array.length()).map { i ->
            val device = array.getJSONObject(i)
            val deviceId = device.getString("device_id")
            TuBodyDeviceInfo(
                deviceId = deviceId,
                displayName = device.optString("display_name").takeIf { device.has("display_name") && !device.isNull("display_name") },
                lastSeenIp = device.optString("last_seen_ip").takeIf { device.has("last_seen_ip") && !device.isNull("last_seen_ip") },
                lastSeenTsMillis = if (device.has("last_seen_ts") && !device.isNull("last_seen_ts")) device.getLong("last_seen_ts") else null,
                isCurrentDevice = deviceId == session.deviceId,
                isVerified = null,
            )
        }
        val known = knownDeviceIds
        if (known != null) {
            val fresh = devices.filter { !it.isCurrentDevice && it.deviceId !in known }
            if (fresh.isNotEmpty()) _newLoginDevicesFlow.value = (_newLoginDevicesFlow.value + fresh).distinctBy { it.deviceId }
        }
        knownDeviceIds = devices.mapTo(mutableSetOf()) { it.deviceId }
        devices
    }

    suspend fun renameDevice(deviceId: String, displayName: String) {
        withContext(dispatchers.io) {
            val session = session()
            request("PUT", "/devices/" + encode(deviceId), session.accessToken, JSONObject().put("display_name", displayName))
        }
    }

    /** Signs the devices out; the server checks [password] against the account's. */
    suspend fun deleteDevices(deviceIds: List<String>, password: String) {
        withContext(dispatchers.io) {
            val session = session()
            val auth = JSONObject()
                .put("type", "m.login.password")
                .put("identifier", JSONObject().put("type", "m.id.user").put("user", session.userId))
                .put("password", password)
            request("POST", "/delete_devices", session.accessToken, JSONObject().put("devices", JSONArray(deviceIds)).put("auth", auth))
            knownDeviceIds = knownDeviceIds?.minus(deviceIds.toSet())
            _newLoginDevicesFlow.value = _newLoginDevicesFlow.value.filterNot { it.deviceId in deviceIds }
        }
    }

    private suspend fun session() = matrixClient.sessionStore.getSession(matrixClient.sessionId) ?: error("Session unavailable")

    private fun request(method: String, path: String, accessToken: String, body: JSONObject?): String {
        val url = matrixClient.homeserverUrl.trimEnd('/') + "/_matrix/client/v3" + path
        val connection = TuBodyHttpSecurity.openSafeConnection(method, url, 10_000, accessToken)
        try {
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.bufferedWriter(Charsets.UTF_8).use { it.write(body.toString()) }
            }
            val code = connection.responseCode
            val text = TuBodyHttpSecurity.readBoundedUtf8(if (code in 200..299) connection.inputStream else connection.errorStream)
            if (code !in 200..299) {
                val message = runCatching { JSONObject(text).optString("error") }.getOrNull()?.takeIf { it.isNotEmpty() }
                throw IOException(message ?: "Devices request failed (HTTP $code)")
            }
            return text
        } finally {
            connection.disconnect()
        }
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}
