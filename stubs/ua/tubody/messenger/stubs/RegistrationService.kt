// Stand-in: the homeserver's account registration (https://homeserver.example/_matrix/client/v3/register)
// of the local server. Accounts are created in the chat SDK replacement's in-memory homeserver,
// so that the new login works there too, and the new session's token is known to the other
// local services. Logins are lowercase letters, digits and . _ = + / - ; passwords need 8 characters.
package ua.tubody.messenger.stubs

import org.gallarel.rustcomponents.sdk.ClientException
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.json.JSONObject

object RegistrationService : LocalService("homeserver.example", "/_matrix/client/v3/register") {
    private val LOGIN = Regex("[a-z0-9._=+/\\-]{1,255}")

    private val server get() = InMemoryHomeserver.forServer(host)

    override fun reset() = Unit

    private fun checkLogin(login: String) {
        if (!LOGIN.matches(login)) throw HttpError(400, "M_INVALID_USERNAME", "Invalid login")
        if (runCatching { server.account(server.userIdOf(login)) }.isSuccess) throw HttpError(400, "M_USER_IN_USE", "User ID already taken.")
    }

    init {
        on("GET", "/available") { call ->
            checkLogin(call.queryParam("username").orEmpty())
            ok(JSONObject().put("available", true))
        }
        on("POST", "") { call ->
            val body = call.json()
            val login = body.optString("username")
            val password = body.optString("password")
            checkLogin(login)
            if (password.length < 8) throw HttpError(400, "M_WEAK_PASSWORD", "Password too short")
            val userId = try {
                server.register(login, password)
            } catch (e: ClientException) {
                throw HttpError(400, "M_USER_IN_USE", "User ID already taken.")
            }
            val session = server.login(login, password, null)
            LocalServer.addUser(userId, token = session.accessToken)
            ok(JSONObject().put("user_id", userId).put("access_token", session.accessToken).put("device_id", session.deviceId))
        }
    }
}
