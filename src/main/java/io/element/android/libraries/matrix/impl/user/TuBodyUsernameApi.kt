/*
 * Calls a username service over HTTPS: search finds who holds a name, and setUsername claims one
 * for the caller. Both go through request, which sends optional JSON, turns status codes into
 * results or exceptions, and parses the body. toProfile then builds the profile from that JSON.
 * The object holds no state, so the token is passed on each call.
 */
package io.element.android.libraries.matrix.impl.user

import android.net.Uri
import io.element.android.libraries.matrix.api.user.MatrixSearchUserResults
import io.element.android.libraries.matrix.api.user.TuBodyUsernameProfile
import io.element.android.libraries.matrix.api.user.TuBodyUsernameTakenException
import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlin.text.Charsets
import io.element.android.libraries.matrix.impl.users.UserProfileMapper
import kotlinx.collections.immutable.toImmutableList
import org.json.JSONObject
import org.gallarel.rustcomponents.sdk.SearchUsersResults

/**
 * Direct client for the TuBody username service.
 */
internal object TuBodyUsernameApi {
    /**
     * Maps each SDK result through UserProfileMapper into an immutable list and copies limited
     * unchanged.
     */
    fun SearchUsersResults.map(): MatrixSearchUserResults = MatrixSearchUserResults(
        results = results.map { UserProfileMapper.map(it) }.toImmutableList(),
        limited = limited,
    )

    private fun request(
        method: String,
        path: String,
        token: String,
        body: JSONObject? = null,
        handle404: Boolean = false,
    ): JSONObject? {
        val url = URL("https://chat.example/username$path")
        val conn = url.openConnection() as HttpsURLConnection
        try {
            conn.apply {
                requestMethod = method
                connectTimeout = 10_000
                readTimeout = 10_000
                // The token goes out on every request, including GET search.
                instanceFollowRedirects = false // a Bearer token is never replayed cross-origin
                setRequestProperty("Authorization", "Bearer $token")
                setRequestProperty("Accept", "application/json")
                if (body != null) {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    BufferedWriter(OutputStreamWriter(outputStream, Charsets.UTF_8), 8192).use { it.write(body.toString()) }
                }
            }
            val code = conn.responseCode
            // A 409 means the name is taken only on PUT. On GET, a 409 falls through to the
            // generic IOException.
            if (method == "PUT" && code == 409) throw TuBodyUsernameTakenException()
            // Only search sets handle404, so a 404 there means nobody holds the name and returns
            // null without reading the body. On PUT, a 404 throws.
            if (handle404 && code == 404) return null
            // Non-2xx bodies come from the error stream, because the input stream carries only the
            // success body.
            val text = TuBodyHttpSecurity.readBoundedUtf8(if (code in 200..299) conn.inputStream else conn.errorStream)
            if (code !in 200..299) {
                // A non-JSON error body reports unknown_error, while JSON without an error field
                // reports an empty string.
                val err = runCatching { JSONObject(text).optString("error") }.getOrDefault("unknown_error")
                throw IOException("TuBody Username API error: HTTP $code ($err)")
            }
            // A 2xx body that isn't JSON makes JSONObject throw JSONException instead of
            // IOException.
            return JSONObject(text)
        } finally {
            conn.disconnect()
        }
    }

    /**
     * matrix_id is required, so getString throws when it's missing, while username may be absent.
     */
    private fun JSONObject.toProfile(): TuBodyUsernameProfile {
        // A JSON null can come back as the text "null", so that text and blank or missing names
        // all become null.
        val name = optString("username")
        return TuBodyUsernameProfile(
            matrixId = getString("matrix_id"),
            username = name.takeUnless { it.isBlank() || it == "null" },
        )
    }

    /** Looks up [username]; null when nobody has it. */
    @Throws(IOException::class)
    fun search(token: String, username: String): TuBodyUsernameProfile? =
        request("GET", "/v1/search?username=${Uri.encode(username)}", token, handle404 = true)?.toProfile()

    /** Sets the caller's username; @throws TuBodyUsernameTakenException when the name is already taken. */
    @Throws(IOException::class)
    fun setUsername(token: String, username: String): TuBodyUsernameProfile =
        request("PUT", "/v1/me", token, JSONObject().put("username", username))?.toProfile()
            ?: error("Empty server response")
}
