// Stand-in: the homeserver's account deactivation (https://homeserver.example/_matrix/client/v3/account/deactivate)
// of the local server, on the chat SDK replacement's in-memory homeserver: the caller's access
// token must be a live session of that homeserver, and the password of the account is checked
// (user-interactive auth of type m.login.password). A deactivated account can no longer sign in
// (its password is replaced by a random one) and the calling session is ended; with "erase", its
// profile and account data are also forgotten.
package ua.tubody.messenger.stubs

import java.util.UUID
import org.gallarel.rustcomponents.sdk.ClientException
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.json.JSONObject

object AccountService : LocalService("homeserver.example", "/_matrix/client/v3/account") {
    private val server get() = InMemoryHomeserver.forServer(host)

    override fun reset() = Unit

    init {
        on("POST", "/deactivate") { call ->
            val token = call.token ?: throw HttpError(401, "M_MISSING_TOKEN", "Missing access token")
            val session = try {
                server.authenticate(token)
            } catch (e: ClientException) {
                throw HttpError(401, "M_UNKNOWN_TOKEN", "Invalid access token passed.")
            }
            val body = call.json()
            val auth = body.optJSONObject("auth")
                ?: throw HttpError(401, "M_FORBIDDEN", "Password authentication is required")
            if (auth.optString("type") != "m.login.password") throw HttpError(400, "M_UNRECOGNIZED", "Unknown auth type")
            val account = server.account(session.userId)
            if (auth.optString("password") != account.password) throw HttpError(401, "M_FORBIDDEN", "Invalid password")
            account.password = UUID.randomUUID().toString()
            if (body.optBoolean("erase", false)) {
                account.displayName = null
                account.avatarUrl = null
                account.accountData.clear()
            }
            server.logout(token)
            ok(JSONObject().put("id_server_unbind_result", "no-support"))
        }
    }
}
