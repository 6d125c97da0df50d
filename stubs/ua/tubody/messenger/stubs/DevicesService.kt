// Stand-in: the homeserver's device endpoints (https://homeserver.example/_matrix/client/v3/devices
// and /delete_devices) of the local server, on the chat SDK replacement's in-memory homeserver: the
// devices of an account are its live sessions there; a device's display name and last activity are
// kept here. Deleting devices asks for the account password (user-interactive auth of type
// m.login.password) and ends those sessions.
package ua.tubody.messenger.stubs

import org.gallarel.rustcomponents.sdk.ClientException
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object DevicesService : LocalService("homeserver.example", "/_matrix/client/v3/devices") {
    internal val server get() = InMemoryHomeserver.forServer(host)

    internal class Seen(var displayName: String?, var lastSeenTs: Long)

    internal val seen = ConcurrentHashMap<Pair<String, String>, Seen>()

    override fun reset() = seen.clear()

    internal fun session(call: Call): InMemoryHomeserver.ServerSession {
        val token = call.token ?: throw HttpError(401, "M_MISSING_TOKEN", "Missing access token")
        val session = try {
            server.authenticate(token)
        } catch (e: ClientException) {
            throw HttpError(401, "M_UNKNOWN_TOKEN", "Invalid access token passed.")
        }
        seen.getOrPut(session.userId to session.deviceId) { Seen(null, 0) }.lastSeenTs = System.currentTimeMillis()
        return session
    }

    private fun device(userId: String, deviceId: String): JSONObject {
        val info = seen[userId to deviceId]
        return JSONObject().put("device_id", deviceId)
            .put("display_name", info?.displayName ?: JSONObject.NULL)
            .put("last_seen_ts", info?.lastSeenTs?.takeIf { it > 0 } ?: JSONObject.NULL)
    }

    init {
        on("GET", "/") { call ->
            val session = session(call)
            val devices = server.sessionsOf(session.userId).map { it.deviceId }.distinct()
            ok(JSONObject().put("devices", JSONArray(devices.map { device(session.userId, it) })))
        }
        on("PUT", "/{deviceId}") { call ->
            val session = session(call)
            val deviceId = call.param("deviceId")
            if (server.sessionsOf(session.userId).none { it.deviceId == deviceId }) throw HttpError(404, "M_NOT_FOUND", "Unknown device")
            // A request without display_name sets the name to the empty string in this stub,
            // whereas the Matrix spec leaves the device's display name unchanged when it is not
            // given.
            val name = call.json().optString("display_name")
            seen.getOrPut(session.userId to deviceId) { Seen(null, 0) }.displayName = name
            ok()
        }
    }
}

/** The homeserver's POST /_matrix/client/v3/delete_devices, on the devices kept by [DevicesService]. */
object DeleteDevicesService : LocalService("homeserver.example", "/_matrix/client/v3/delete_devices") {
    override fun reset() = Unit

    init {
        on("POST", "/") { call ->
            val session = DevicesService.session(call)
            val body = call.json()
            // A missing or wrong password gives only an error body here; the Matrix spec answers
            // user-interactive auth with a 401 carrying flows, params and a session id.
            val auth = body.optJSONObject("auth")
                ?: throw HttpError(401, "M_FORBIDDEN", "Password authentication is required")
            if (auth.optString("type") != "m.login.password") throw HttpError(400, "M_UNRECOGNIZED", "Unknown auth type")
            if (auth.optString("password") != DevicesService.server.account(session.userId).password) throw HttpError(401, "M_FORBIDDEN", "Invalid password")
            val ids = body.optJSONArray("devices") ?: JSONArray()
            val targets = (0 until ids.length()).map { ids.getString(it) }.toSet()
            DevicesService.server.sessionsOf(session.userId).filter { it.deviceId in targets }.forEach { DevicesService.server.logout(it.accessToken) }
            targets.forEach { DevicesService.seen.remove(session.userId to it) }
            ok()
        }
    }
}
