package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import java.io.IOException
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Sets the user's presence on the homeserver at once (PUT .../presence/{userId}/status), so that
 * other users see the change without waiting for the next sync.
 */
@Throws(IOException::class)
internal fun setPresence(homeserverUrl: String, accessToken: String, userId: String, online: Boolean) {
    val url = homeserverUrl.trimEnd('/') + "/_matrix/client/v3/presence/" +
        URLEncoder.encode(userId, "UTF-8").replace("+", "%20") + "/status"
    val connection = TuBodyHttpSecurity.openSafeConnection("PUT", url, 10_000, accessToken)
    try {
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        val body = JSONObject().put("presence", if (online) "online" else "offline")
        connection.outputStream.bufferedWriter(Charsets.UTF_8).use { it.write(body.toString()) }
        val code = connection.responseCode
        val text = TuBodyHttpSecurity.readBoundedUtf8(if (code in 200..299) connection.inputStream else connection.errorStream)
        if (code !in 200..299) throw IOException("Presence update failed (HTTP $code): $text")
    } finally {
        connection.disconnect()
    }
}

/**
 * Reads the presence of [userId] from the homeserver (GET .../presence/{userId}/status); null when
 * the server knows none for that user.
 */
@Throws(IOException::class)
internal fun getPresence(homeserverUrl: String, accessToken: String, userId: String): GetPresenceResponse? {
    val url = homeserverUrl.trimEnd('/') + "/_matrix/client/v3/presence/" +
        URLEncoder.encode(userId, "UTF-8").replace("+", "%20") + "/status"
    val connection = TuBodyHttpSecurity.openSafeConnection("GET", url, 10_000, accessToken)
    try {
        val code = connection.responseCode
        val text = TuBodyHttpSecurity.readBoundedUtf8(if (code in 200..299) connection.inputStream else connection.errorStream)
        if (code == 404) return null
        if (code !in 200..299) throw IOException("Presence read failed (HTTP $code): $text")
        val json = JSONObject(text)
        return GetPresenceResponse(
            presence = json.getString("presence"),
            lastActiveAgoMillis = if (json.has("last_active_ago")) json.getLong("last_active_ago") else null,
        )
    } finally {
        connection.disconnect()
    }
}
