// Stand-in: the homeserver's profile endpoints (https://chat.example/_matrix/client/v3/profile)
// of the local server, in memory: any field of a user's profile record can be read by any
// account, and written or deleted only by its owner. The record also shows the user's display name
// and avatar (their chat profile at the homeserver replacement) and username (from the username
// service). A user with none of these is a 404 M_NOT_FOUND.
package ua.tubody.messenger.stubs

import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.json.JSONObject

object ProfileService : LocalService("chat.example", "/_matrix/client/v3/profile") {
    /** user id -> field -> value (a JSON value) */
    private val profiles = mutableMapOf<String, MutableMap<String, Any>>()

    override fun reset() = synchronized(this) { profiles.clear() }

    fun field(userId: String, name: String): Any? = synchronized(this) { fields(userId)[name] }

    /** The user's record, with the display name and avatar of their chat profile. */
    private fun fields(userId: String): Map<String, Any> {
        val account = InMemoryHomeserver.accountOf(userId)
        return profiles[userId].orEmpty() + listOfNotNull(account?.displayName?.let { "displayname" to it }, account?.avatarUrl?.let { "avatar_url" to it })
    }

    private fun owner(call: Call): String = call.user().also {
        if (it != call.param("userId")) throw HttpError(403, "M_FORBIDDEN", "Cannot change another user's profile")
    }

    init {
        on("GET", "/{userId}") { call ->
            call.user()
            val userId = call.param("userId")
            val fields = fields(userId)
            val username = UsernameService.usernameOf(userId)
            if (fields.isEmpty() && username == null) throw HttpError(404, "M_NOT_FOUND", "Profile not found")
            val json = JSONObject()
            fields.forEach { (name, value) -> json.put(name, value) }
            if (username != null) json.put("username", username)
            ok(json)
        }
        on("PUT", "/{userId}/{field}") { call ->
            val userId = owner(call)
            val name = call.param("field")
            val body = call.json()
            if (!body.has(name)) throw HttpError(400, "M_MISSING_PARAM", "Missing $name")
            profiles.getOrPut(userId) { mutableMapOf() }[name] = body.get(name)
            ok()
        }
        on("DELETE", "/{userId}/{field}") { call ->
            val userId = owner(call)
            profiles[userId]?.remove(call.param("field")) ?: throw HttpError(404, "M_NOT_FOUND", "Field not set")
            ok()
        }
    }
}
