/*
 * Sends one blocking HTTP request for deactivation, so the caller must run it off the main thread;
 * the presenter uses Dispatchers.IO. The connection is always closed in finally.
 */
package io.element.android.features.deactivation.impl

import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import org.json.JSONObject

/**
 * The homeserver's account deactivation (`POST /_matrix/client/v3/account/deactivate`), with the
 * password as user-interactive auth. A refused password or any other failure throws.
 */
internal class AccountDeactivationApi(private val homeserverUrl: String) {
    /**
     * Returns normally only for a 2xx status. Every other outcome, including a timeout or a
     * connection failure, throws.
     */
    fun deactivate(accessToken: String, userId: String, password: String, erase: Boolean) {
        // The auth object names the user by full ID and carries the password. erase is sent as
        // given.
        val body = JSONObject()
            .put("auth", JSONObject()
                .put("type", "m.login.password")
                .put("identifier", JSONObject().put("type", "m.id.user").put("user", userId))
                .put("password", password))
            .put("erase", erase)
        val base = if ("://" in homeserverUrl) homeserverUrl else "https://$homeserverUrl"
        val conn = URI.create(base.trimEnd('/') + "/_matrix/client/v3/account/deactivate").toURL().openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            // Allows 10 seconds to connect and 10 seconds per read, so a stalled server fails
            // instead of hanging.
            conn.connectTimeout = 10_000
            conn.readTimeout = 10_000
            // Redirects are not followed, so a 3xx reply falls outside 200..299 and counts as a
            // failure.
            conn.instanceFollowRedirects = false
            conn.doOutput = true
            conn.setRequestProperty("Authorization", "Bearer $accessToken")
            conn.setRequestProperty("Content-Type", "application/json")
            // The body must be written before responseCode is read, because reading the code
            // completes the request.
            conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            if (code !in 200..299) {
                // Best effort: an unreadable or non-JSON error body leaves errcode null. Example:
                // a 403 with errcode M_FORBIDDEN gives "Account deactivation failed (HTTP 403
                // M_FORBIDDEN)".
                val errcode = runCatching { JSONObject(TuBodyHttpSecurity.readBoundedUtf8(conn.errorStream)).optString("errcode") }.getOrNull()
                throw IOException("Account deactivation failed (HTTP $code ${errcode.orEmpty()})".trim())
            }
        } finally {
            // Runs on success and on failure alike.
            conn.disconnect()
        }
    }
}
