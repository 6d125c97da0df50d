package io.element.android.libraries.matrix.impl.user

import android.net.Uri
import io.element.android.libraries.matrix.api.user.TuBodyProfileStyle
import io.element.android.libraries.matrix.api.user.TuBodyProfileStylePalettes
import io.element.android.libraries.matrix.api.user.TuBodyPublicBirthday
import io.element.android.libraries.matrix.api.user.TuBodyPublicProfile
import io.element.android.libraries.matrix.api.user.sanitizeEmoji
import io.element.android.libraries.matrix.impl.friends.toTuBodyProfileStatus
import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.URI
import java.time.LocalDate
import java.time.MonthDay
import javax.net.ssl.HttpsURLConnection
import kotlin.text.Charsets
import org.json.JSONObject

/**
 * Direct client for the homeserver's `/_matrix/client/v3/profile/{userId}` endpoints,
 * used for TuBody's custom `ua.tubody.messenger.*` profile fields.
 */
internal class TuBodyProfileApi(private val accessToken: String) {

    /** One request. @throws IOException on an HTTP failure. */
    private fun request(method: String, path: String, body: JSONObject? = null, handle404: Boolean = false): JSONObject? {
        val url = URI.create("https://chat.example/_matrix/client/v3/$path").toURL()
        val conn = url.openConnection() as HttpsURLConnection
        try {
            conn.apply {
                requestMethod = method
                connectTimeout = 10_000
                readTimeout = 10_000
                instanceFollowRedirects = false // a Bearer token is never replayed cross-origin
                setRequestProperty("Authorization", "Bearer $accessToken")
                setRequestProperty("Accept", "application/json")
                if (body != null) {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    BufferedWriter(OutputStreamWriter(outputStream, Charsets.UTF_8), 8192).use { it.write(body.toString()) }
                }
            }
            // Reading responseCode sends the request, so the body must already be written above.
            val code = conn.responseCode
            if (code in 200..299) {
                // Any 2xx is success, but only a GET body is parsed. PUT and DELETE return null.
                return if (method == "GET") JSONObject(TuBodyHttpSecurity.readBoundedUtf8(conn.inputStream)) else null
            } else if (handle404 && code == 404 &&
                TuBodyHttpSecurity.readBoundedUtf8(conn.errorStream).let { text ->
                    runCatching { JSONObject(text).optString("errcode") }.getOrNull()
                } == "M_NOT_FOUND"
            ) {
                // An account that never set these fields is a normal empty profile, not an error.
                return null
            } else {
                // Every other status throws, including a 404 whose errcode is not M_NOT_FOUND or
                // whose body is not JSON.
                throw IOException("Matrix profile request failed (HTTP $code)")
            }
        } finally {
            // Runs on return and on throw, so no path leaves the connection open.
            conn.disconnect()
        }
    }

    /**
     * Reads the TuBody-only public fields of [userId] from their
     * `GET /_matrix/client/v3/profile/{userId}` record (404 == empty profile). Each
     * custom field is isolated so one malformed value can't hide the rest.
     */
    fun getPublicProfile(userId: String): TuBodyPublicProfile {
        // A null here means the M_NOT_FOUND 404, which becomes an all-empty profile.
        val json = request("GET", "profile/${Uri.encode(userId)}", handle404 = true)
            ?: return TuBodyPublicProfile()
        // Clamp to a code-point boundary so a non-BMP character is never sliced into a lone surrogate.
        val about = (json.opt("ua.tubody.messenger.about") as? String)
            ?.takeIf { it.isNotBlank() }
            ?.let { it.substring(0, it.offsetByCodePoints(0, minOf(200, it.codePointCount(0, it.length)))) }
        // MonthDay.of throws on an invalid month or day. runCatching then drops only the birthday.
        val birthday = json.optJSONObject("ua.tubody.messenger.birthday")?.let {
            runCatching {
                val monthDay = MonthDay.of(it.getInt("month"), it.getInt("day"))
                // A missing year reads as 0 and is dropped. A year is also dropped when the date
                // does not exist in it, e.g. Feb 29 with 2023 keeps the day but not the year.
                val year = it.optInt("year").takeIf { y -> y in 1900..LocalDate.now().year && monthDay.isValidYear(y) }
                TuBodyPublicBirthday(monthDay, year)
            }.getOrNull()
        }
        val status = json.optJSONObject("ua.tubody.messenger.status")?.toTuBodyProfileStatus()
        val style = json.optJSONObject("ua.tubody.messenger.profile_style")?.let { raw ->
            val version = raw.optInt("v", 1)
            if (version < 1) {
                null
            } else {
                // A colour is kept only when it is a key of profileMap.
                val color = (raw.opt("profile_color") as? String)?.takeIf { it.isNotBlank() }
                    ?.takeIf { TuBodyProfileStylePalettes.profileMap[it] != null }
                val emoji = sanitizeEmoji((raw.opt("profile_emoji") as? String)?.takeIf { it.isNotBlank() })
                // The style is null unless at least one of colour or emoji survived.
                TuBodyProfileStyle(color, emoji).takeIf { color != null || emoji != null }
            }
        }
        // Trims and strips one leading "@", then keeps 1–32 ASCII letters, digits or underscores,
        // e.g. " @Bob_1 " gives "Bob_1". Anything else gives null.
        val username = (json.opt("username") as? String)?.trim()?.removePrefix("@")
            ?.takeIf { it.length in 1..32 && it.all { c -> c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '_' } }
        return TuBodyPublicProfile(about, birthday, status, style, username)
    }

    /**
     * Writes one of the custom profile fields of [userId] as `{ "<fieldName>": value }`.
     * Pass `null` to delete it.
     */
    @Throws(IOException::class)
    fun writeProfileField(value: Any?, userId: String, fieldName: String) {
        val path = "profile/${Uri.encode(userId)}/$fieldName"
        // DELETE tolerates the M_NOT_FOUND 404, so clearing an absent field succeeds. PUT sends
        // the value keyed by fieldName.
        if (value == null) request("DELETE", path, handle404 = true) else request("PUT", path, JSONObject().put(fieldName, value))
    }
}
