// Stand-in: the friends service (https://friends.example/api/friends/v1) of the local server, in
// memory: friend requests between accounts (a request to someone who already asked you makes you
// friends), the lists of friends and pending requests, removal, and a search over the accounts
// the server knows. A user id that is not a valid one is a 400.
package ua.tubody.messenger.stubs

import org.json.JSONObject

object FriendsService : LocalService("friends.example", "/api/friends/v1") {
    private val USER_ID = Regex("^@[A-Za-z0-9._=\\-/+]+:[A-Za-z0-9.\\-]+(:[0-9]+)?$")

    private class Request(val id: String, val from: String, val to: String, val createdAt: Long)

    private val requests = mutableListOf<Request>()

    /** pair of user ids (sorted) -> since */
    private val friendships = mutableMapOf<Pair<String, String>, Long>()
    private val known = mutableSetOf<String>()
    private var nextId = 1L

    override fun reset() = synchronized(this) {
        requests.clear()
        friendships.clear()
        known.clear()
        nextId = 1L
    }

    /** Makes an account findable by the search (the chat server knows every registered account). */
    fun register(userId: String) = synchronized(this) { known.add(userId) }

    private fun key(a: String, b: String) = if (a < b) a to b else b to a

    private fun me(call: Call): String = call.user().also { known.add(it) }

    private fun target(value: String): String {
        if (!USER_ID.matches(value)) throw HttpError(400, "M_INVALID_PARAM", "Invalid user id")
        return value
    }

    private fun userJson(userId: String) = JSONObject()
        .put("user_id", userId)
        .put("display_name", ProfileService.field(userId, "displayname") ?: JSONObject.NULL)
        .put("avatar_url", ProfileService.field(userId, "avatar_url") ?: JSONObject.NULL)
        .put("username", UsernameService.usernameOf(userId) ?: JSONObject.NULL)

    private fun requestJson(request: Request, peer: String) = JSONObject()
        .put("id", request.id)
        .put("from_user_id", request.from)
        .put("to_user_id", request.to)
        .put("user", userJson(peer))
        .put("created_at_ms", request.createdAt)

    init {
        on("GET", "/list") { call ->
            val me = me(call)
            val friends = friendships.filterKeys { me == it.first || me == it.second }.map { (pair, since) ->
                userJson(if (pair.first == me) pair.second else pair.first).put("created_at_ms", since)
            }
            ok(
                JSONObject()
                    .put("friends", friends.toJsonArray { it })
                    .put("incoming_requests", requests.filter { it.to == me }.toJsonArray { requestJson(it, it.from) })
                    .put("outgoing_requests", requests.filter { it.from == me }.toJsonArray { requestJson(it, it.to) }),
            )
        }
        on("GET", "/search") { call ->
            val me = me(call)
            val term = call.queryParam("q").orEmpty().trim().removePrefix("@").lowercase()
            val limit = call.queryParam("limit")?.toIntOrNull()?.coerceIn(1, 50) ?: 20
            val offset = call.queryParam("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
            val names = UsernameService.all()
            val hits = (known + names.keys).filter { it != me }.sorted().filter { userId ->
                term.isNotEmpty() && (userId.lowercase().contains(term) || names[userId]?.lowercase()?.contains(term) == true)
            }
            ok(JSONObject().put("users", hits.drop(offset).take(limit).toJsonArray { userJson(it) }))
        }
        on("POST", "/requests") { call ->
            val me = me(call)
            val other = target(call.json().optString("user_id"))
            if (other == me) throw HttpError(400, "M_INVALID_PARAM", "Cannot add self")
            val reply = JSONObject()
            when {
                key(me, other) in friendships -> reply.put("status", "friends")
                requests.any { it.from == other && it.to == me } -> {
                    requests.removeAll { (it.from == other && it.to == me) }
                    friendships[key(me, other)] = System.currentTimeMillis()
                    reply.put("status", "friends")
                }
                else -> {
                    val request = requests.firstOrNull { it.from == me && it.to == other }
                        ?: Request("req_" + nextId++, me, other, System.currentTimeMillis()).also(requests::add)
                    reply.put("status", "outgoing_pending").put("request", JSONObject().put("id", request.id))
                }
            }
            ok(reply)
        }
        // A request is named by its id (as the app's request lists give it) or by the other user's id.
        on("POST", "/requests/{userId}/accept") { call ->
            val me = me(call)
            val other = requests.firstOrNull { it.id == call.param("userId") && it.to == me }?.from ?: target(call.param("userId"))
            if (!requests.removeAll { it.from == other && it.to == me }) throw HttpError(400, "M_INVALID_PARAM", "No pending request")
            friendships[key(me, other)] = System.currentTimeMillis()
            ok()
        }
        on("POST", "/requests/{userId}/decline") { call ->
            val me = me(call)
            val other = requests.firstOrNull { it.id == call.param("userId") && it.to == me }?.from ?: target(call.param("userId"))
            if (!requests.removeAll { it.from == other && it.to == me }) throw HttpError(400, "M_INVALID_PARAM", "No pending request")
            ok()
        }
        on("POST", "/requests/{userId}/cancel") { call ->
            val me = me(call)
            val other = requests.firstOrNull { it.id == call.param("userId") && it.from == me }?.to ?: target(call.param("userId"))
            if (!requests.removeAll { it.from == me && it.to == other }) throw HttpError(400, "M_INVALID_PARAM", "No pending request")
            ok()
        }
        on("DELETE", "/friends/{userId}") { call ->
            val me = me(call)
            val other = target(call.param("userId"))
            if (friendships.remove(key(me, other)) == null) throw HttpError(400, "M_INVALID_PARAM", "Not friends")
            ok()
        }
    }
}
