// Stand-in: the homeserver's user account data endpoints
// (https://homeserver.example/_matrix/client/v3/user/{userId}/account_data/{type}) of the local
// server, on the chat SDK replacement's in-memory homeserver: the caller's access token must be a
// live session of that homeserver and may only read and write its own user's account data, which
// the SDK replacement's clients see too. Unknown data answers 404 M_NOT_FOUND.
package ua.tubody.messenger.stubs

import org.gallarel.rustcomponents.sdk.ClientException
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.json.JSONObject

object AccountDataService : LocalService("homeserver.example", "/_matrix/client/v3/user") {
    private val server get() = InMemoryHomeserver.forServer(host)

    override fun reset() = Unit

    /** The account of the calling session, which must be the user named in the path. */
    private fun owner(call: Call): InMemoryHomeserver.Account {
        val token = call.token ?: throw HttpError(401, "M_MISSING_TOKEN", "Missing access token")
        val session = try {
            server.authenticate(token)
        } catch (e: ClientException) {
            throw HttpError(401, "M_UNKNOWN_TOKEN", "Invalid access token passed.")
        }
        if (session.userId != call.param("userId")) throw HttpError(403, "M_FORBIDDEN", "Cannot access another user's account data")
        return server.account(session.userId)
    }

    init {
        on("GET", "/{userId}/account_data/{type}") { call ->
            val content = owner(call).accountData[call.param("type")]
                ?: throw HttpError(404, "M_NOT_FOUND", "Account data not found")
            ok(JSONObject(content))
        }
        on("PUT", "/{userId}/account_data/{type}") { call ->
            owner(call).accountData[call.param("type")] = call.json().toString()
            ok()
        }
    }
}
