// Stand-in: the username service (https://chat.example/username/v1) of the local server, in
// memory: each account may hold one unique username (1-32 letters, digits or underscores,
// matched without case); a name held by another account is a 409.
package ua.tubody.messenger.stubs

import org.json.JSONObject

object UsernameService : LocalService("chat.example", "/username/v1") {
    private val NAME = Regex("^[A-Za-z0-9_]{1,32}$")

    /** user id -> username */
    private val names = mutableMapOf<String, String>()

    override fun reset() = synchronized(this) { names.clear() }

    fun usernameOf(userId: String): String? = synchronized(this) { names[userId] }

    /** user id -> username, for the friends search. */
    fun all(): Map<String, String> = synchronized(this) { names.toMap() }

    private fun owner(username: String): String? = names.entries.firstOrNull { it.value.equals(username, ignoreCase = true) }?.key

    private fun profile(userId: String) = JSONObject().put("matrix_id", userId).put("username", names[userId] ?: JSONObject.NULL)

    init {
        on("GET", "/search") { call ->
            call.user()
            val wanted = call.queryParam("username")?.trim()?.removePrefix("@").orEmpty()
            val owner = owner(wanted) ?: throw HttpError(404, "M_NOT_FOUND", "No such username")
            ok(profile(owner))
        }
        on("PUT", "/me") { call ->
            val userId = call.user()
            val wanted = call.json().optString("username").trim().removePrefix("@")
            if (!NAME.matches(wanted)) throw HttpError(400, "M_INVALID_PARAM", "invalid_username")
            val owner = owner(wanted)
            if (owner != null && owner != userId) throw HttpError(409, "M_USER_IN_USE", "username_taken")
            names[userId] = wanted
            ok(profile(userId))
        }
    }
}
