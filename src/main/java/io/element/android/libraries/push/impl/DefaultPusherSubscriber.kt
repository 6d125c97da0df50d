/*
 * Registering and removing a pusher take the same path: build a JSON body, POST it through the one
 * private helper, then update the push key in the session's push store. The helper reads the
 * session's homeserver URL and access token from the session store. Both public calls wrap their
 * work in runCatching, so every failure comes back as a failed Result rather than an exception.
 * That includes a missing session, a network error, a timeout or a non-2xx answer.
 */
package io.element.android.libraries.push.impl

import android.os.Build
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Registers and removes the session's HTTP pusher on its homeserver (`POST pushers/set`): the
 * homeserver then sends the session's events to the push gateway with the push key of this device
 * and the session's push client secret. The push key registered is kept in the session's push store.
 */
class DefaultPusherSubscriber(
    private val buildMeta: BuildMeta,
    private val pushClientSecret: DefaultPushClientSecret,
    private val userPushStoreFactory: DefaultUserPushStoreFactory,
    private val sessionStore: DatabaseSessionStore,
) {
    /**
     * The profile tag is the session id's hash code read as unsigned and written in hex. For
     * example, a hash of -1 gives "mobile_ffffffff", so sessions on one device get different tags
     * unless their hashes collide. With the event_id_only format the gateway receives ids rather
     * than message content, so the content has to be fetched after the push.
     */
    suspend fun registerPusher(sessionId: SessionId, pushKey: String, gateway: String): Result<Unit> = runCatching {
        // The secret is read before anything is sent, so if reading it throws, no request goes out
        // and the Result is a failure.
        val secret = pushClientSecret.getSecretForUser(sessionId)
        val body = JSONObject()
            .put("kind", "http")
            .put("app_id", PUSHER_APP_ID)
            .put("pushkey", pushKey)
            .put("app_display_name", buildMeta.applicationName)
            .put("device_display_name", Build.MODEL ?: "Android")
            .put("profile_tag", DEFAULT_PUSHER_FILE_TAG + "_" + sessionId.value.hashCode().toUInt().toString(16))
            .put("lang", Locale.getDefault().language)
            .put("append", false)
            .put(
                "data",
                JSONObject()
                    .put("url", gateway)
                    .put("format", "event_id_only")
                    .put("default_payload", JSONObject().put("cs", secret)),
            )
        // setPusher throws on any failure, so the push key below is stored only after the
        // homeserver answered 2xx.
        setPusher(sessionId, body)
        userPushStoreFactory.getOrCreate(sessionId).setCurrentRegisteredPushKey(pushKey)
    }

    /**
     * A null kind is the removal form of the same endpoint, matched by app id and push key.
     */
    suspend fun unregisterPusher(sessionId: SessionId, pushKey: String, gateway: String): Result<Unit> = runCatching {
        val body = JSONObject()
            .put("kind", JSONObject.NULL)
            .put("app_id", PUSHER_APP_ID)
            .put("pushkey", pushKey)
            .put("data", JSONObject().put("url", gateway))
        setPusher(sessionId, body)
        // The stored key is cleared only after the removal succeeded; if it fails, the old key
        // stays recorded.
        userPushStoreFactory.getOrCreate(sessionId).setCurrentRegisteredPushKey(null)
    }

    /**
     * This throws IllegalStateException when the session store has no such session, before any
     * network work.
     */
    private suspend fun setPusher(sessionId: SessionId, body: JSONObject) {
        val session = sessionStore.getSession(sessionId) ?: throw IllegalStateException("No session for $sessionId")
        withContext(Dispatchers.IO) {
            // The trailing slash is trimmed so a homeserver URL that ends in "/" doesn't yield a
            // doubled slash before the path.
            val url = session.homeserverUrl.trimEnd('/') + "/_matrix/client/v3/pushers/set"
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                // The timeouts are 10 s to connect and 15 s to read; a stall ends in an exception
                // that the caller's runCatching turns into a failure.
                connection.connectTimeout = 10_000
                connection.readTimeout = 15_000
                connection.doOutput = true
                connection.setRequestProperty("Authorization", "Bearer ${session.accessToken}")
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.bufferedWriter(Charsets.UTF_8).use { it.write(body.toString()) }
                // Reading responseCode is what sends the request and waits for the answer.
                val code = connection.responseCode
                if (code !in 200..299) {
                    // errorStream can be null, in which case the message carries empty error text.
                    val error = connection.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
                    throw IOException("Pusher update failed (HTTP $code): $error")
                }
            } finally {
                // This runs on both success and failure, so the connection is released either way.
                connection.disconnect()
            }
        }
    }

    companion object {
        /**
         * DefaultPushService.testPush sends this same app id, so a test push names the pusher
         * registered here.
         */
        const val PUSHER_APP_ID = "ua.tubody.messenger.android"
        /**
         * This is only the prefix of profile_tag; the hashed session id follows it.
         */
        private const val DEFAULT_PUSHER_FILE_TAG = "mobile"
    }
}
