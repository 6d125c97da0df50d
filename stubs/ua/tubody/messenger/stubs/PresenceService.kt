// Stand-in: the homeserver's presence endpoints (https://homeserver.example/_matrix/client/v3/presence)
// of the local server, in memory: a user sets their own presence, anyone signed in reads it.
package ua.tubody.messenger.stubs

import org.json.JSONObject

object PresenceService : LocalService("homeserver.example", "/_matrix/client/v3/presence") {
    private val PRESENCES = setOf("online", "offline", "unavailable")

    private class Status(val presence: String, val at: Long)

    private val statuses = mutableMapOf<String, Status>()

    override fun reset() = synchronized(this) { statuses.clear() }

    fun presenceOf(userId: String): String? = synchronized(this) { statuses[userId]?.presence }

    init {
        on("PUT", "/{userId}/status") { call ->
            val userId = call.user()
            if (userId != call.param("userId")) throw HttpError(403, "M_FORBIDDEN", "Cannot set presence for another user")
            // Only presence is kept; any status_msg is dropped and never returned, whereas the
            // Matrix client API stores it and returns it on GET.
            val presence = call.json().optString("presence")
            if (presence !in PRESENCES) throw HttpError(400, "M_INVALID_PARAM", "Unknown presence $presence")
            statuses[userId] = Status(presence, System.currentTimeMillis())
            ok()
        }
        on("GET", "/{userId}/status") { call ->
            call.user()
            val status = statuses[call.param("userId")] ?: throw HttpError(404, "M_NOT_FOUND", "No presence")
            ok(JSONObject().put("presence", status.presence).put("last_active_ago", System.currentTimeMillis() - status.at))
        }
    }
}
