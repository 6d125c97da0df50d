// Stand-in: the homeserver's pushers endpoints (https://homeserver.example/_matrix/client/v3/pushers)
// and its push gateway (/_matrix/push/v1/notify) of the local server, in memory: a user lists, sets
// and removes their HTTP pushers; the gateway answers the push-server discovery and keeps the
// notifications posted to it, per push key.
package ua.tubody.messenger.stubs

import org.json.JSONArray
import org.json.JSONObject

object PushersService : LocalService("homeserver.example", "/_matrix") {
    /** userId -> pushers (the JSON the user set), keyed by app id and push key. */
    private val pushers = mutableMapOf<String, MutableMap<Pair<String, String>, JSONObject>>()
    private val notifications = mutableMapOf<String, MutableList<JSONObject>>()

    override fun reset() = synchronized(this) {
        pushers.clear()
        notifications.clear()
    }

    fun pushersOf(userId: String): List<JSONObject> = synchronized(this) { pushers[userId]?.values?.toList().orEmpty() }

    fun notificationsFor(pushKey: String): List<JSONObject> = synchronized(this) { notifications[pushKey]?.toList().orEmpty() }

    init {
        on("GET", "/client/v3/pushers") { call ->
            val userId = call.user()
            ok(JSONObject().put("pushers", JSONArray(pushers[userId]?.values?.toList().orEmpty())))
        }
        on("POST", "/client/v3/pushers/set") { call ->
            val userId = call.user()
            val body = call.json()
            val appId = body.optString("app_id")
            val pushKey = body.optString("pushkey")
            if (appId.isBlank() || pushKey.isBlank()) throw HttpError(400, "M_MISSING_PARAM", "app_id and pushkey are required")
            val mine = pushers.getOrPut(userId) { mutableMapOf() }
            if (body.isNull("kind")) {
                mine.remove(appId to pushKey)
            } else {
                if (body.optString("kind") != "http") throw HttpError(400, "M_INVALID_PARAM", "Only http pushers")
                val url = body.optJSONObject("data")?.optString("url").orEmpty()
                if (!url.startsWith("https://") || !url.endsWith("/_matrix/push/v1/notify")) {
                    throw HttpError(400, "M_INVALID_PARAM", "data.url must be a push gateway notify URL")
                }
                if (!body.optBoolean("append", false)) {
                    // Without append, the push key leaves every other user's pushers.
                    pushers.values.forEach { it.remove(appId to pushKey) }
                }
                mine[appId to pushKey] = body
            }
            ok()
        }
        on("GET", "/push/v1/notify") { _ ->
            ok(JSONObject().put("unifiedpush", JSONObject().put("gateway", "matrix")))
        }
        on("POST", "/push/v1/notify") { call ->
            val notification = call.json().optJSONObject("notification") ?: throw HttpError(400, "M_BAD_JSON", "No notification")
            val devices = notification.optJSONArray("devices") ?: JSONArray()
            val rejected = JSONArray()
            for (i in 0 until devices.length()) {
                val pushKey = devices.getJSONObject(i).optString("pushkey")
                if (pushKey.isBlank()) rejected.put(pushKey) else notifications.getOrPut(pushKey) { mutableListOf() }.add(notification)
            }
            ok(JSONObject().put("rejected", rejected))
        }
    }
}
