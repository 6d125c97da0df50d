/*
 * A single stored string, `query`, serves every member, and each member reads it differently: as
 * SQL text, as a session id for a periodic vacuum job, as the friends service base URL, as an
 * Android keystore alias, or as text to match in emoji handling. The friends calls (`fetchList`,
 * `searchUsers`, `sendRequest`) each make one request through `executeJsonRequest`. That method
 * turns non-2xx responses into exceptions via `mapHttpError`. The JSON it returns is then parsed
 * with `optNullableString` and `parseRequests`, which drop malformed entries instead of failing.
 * The companion helpers keep no state.
 */
package androidx.sqlite.db

import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils

import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.workDataOf

import io.element.android.libraries.matrix.api.core.MatrixPatterns
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyCloseFriend
import io.element.android.libraries.matrix.api.friends.TuBodyFriendRequest
import io.element.android.libraries.matrix.api.friends.TuBodyFriendSearchResult
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsException
import io.element.android.libraries.matrix.api.friends.TuBodyFriendshipStatus
import io.element.android.libraries.matrix.impl.friends.FriendsListResponse
import io.element.android.libraries.matrix.impl.friends.toTuBodyProfileStatus
import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import io.element.android.libraries.matrix.impl.workmanager.VacuumDatabaseWorker
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder
import io.element.android.libraries.workmanager.api.WorkManagerRequestType
import io.element.android.libraries.workmanager.api.WorkManagerRequestWrapper
import io.element.android.libraries.workmanager.api.WorkManagerWorkerType
import io.element.android.libraries.workmanager.api.workManagerTag

import java.io.IOException
import java.io.OutputStreamWriter
import java.net.URLEncoder
import java.security.KeyStore
import java.util.concurrent.TimeUnit

import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

import org.json.JSONArray
import org.json.JSONObject
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$Blocked`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$ServiceUnavailable`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$Friends`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$IncomingPending`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$None`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$OutgoingPending`

/** Android keystore alias of the AES-256-GCM key-wrapping key ([PlainSQLiteQuery.secretKey]). */
internal const val KEY_WRAP_ALIAS: String = "tubody_vpn_key_wrap"

/** Base URL of the friends service. */
internal const val FRIENDS_SERVICE_BASE_URL: String = "https://friends.example/api/friends/v1"

/**
 * The constructors do not validate the string, so each caller must supply the form its chosen
 * member expects.
 */
class PlainSQLiteQuery private constructor(@JvmField val query: String) :
    SupportSQLiteQuery,
    WorkManagerRequestBuilder {
    /** Kind 5 holds the key-wrap keystore alias; any other kind holds the friends service base URL. */
    constructor(kind: Int) : this(if (kind == 5) KEY_WRAP_ALIAS else FRIENDS_SERVICE_BASE_URL)

    /**
     * The `size` argument is ignored, so this behaves like the primary constructor.
     */
    constructor(query: String, size: Int) : this(query)

    /**
     * The `index` argument is ignored, so this behaves like the primary constructor.
     */
    constructor(query: String, index: Byte) : this(query)

    /**
     * These are stateless helpers shared by the instance HTTP methods, also exposed as JVM
     * statics.
     */
    companion object {
        /** Form-encodes [value] for a URL path segment, writing spaces as %20 instead of '+'. */
        @JvmStatic
        fun encodePathSegment(value: String?): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

        /**
         * One Friends-service request returning the JSON body. A non-2xx response is mapped by
         * [mapHttpError]; any other failure is wrapped as [`TuBodyFriendsException$Blocked`].
         */
        @JvmStatic
        fun executeJsonRequest(
            method: String?,
            url: String?,
            accessToken: String?,
            body: String?,
        ): JSONObject {
            // The connection is opened outside the try block. An exception thrown while opening
            // therefore propagates unwrapped, and `disconnect` is not reached.
            val connection = TuBodyHttpSecurity.openSafeConnection(method, url, 10_000, accessToken)
            connection.setRequestProperty("Accept", "application/json")
            return try {
                // Output mode and Content-Type are set only when a body is present, and before
                // `outputStream` is opened, because request properties cannot change once the
                // connection is established.
                body?.let {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    // Closing the writer with `use` flushes and closes the output stream, so the
                    // whole body is sent before the status is read.
                    OutputStreamWriter(connection.outputStream, Charsets.UTF_8).buffered().use { writer ->
                        writer.write(it)
                    }
                }
                // Reading the status code completes the request and waits for the response
                // headers.
                val responseCode = connection.responseCode
                // Error responses are read from `errorStream` so that `mapHttpError` can inspect
                // the server's errcode and error text.
                val stream = if (responseCode in 200..299) connection.inputStream else connection.errorStream
                val text = TuBodyHttpSecurity.readBoundedUtf8(stream)
                if (responseCode !in 200..299) {
                    throw mapHttpError(responseCode, text)
                }
                // A blank body, such as an empty 2xx reply, yields an empty object, so callers'
                // `opt*` lookups return their defaults. Malformed JSON throws here and is wrapped
                // as Blocked by the generic catch.
                if (text.isBlank()) JSONObject() else JSONObject(text)
            } catch (error: TuBodyFriendsException) {
                throw error
            } catch (error: IOException) {
                throw `TuBodyFriendsException$Blocked`(error)
            } catch (error: Exception) {
                throw `TuBodyFriendsException$Blocked`(error)
            } finally {
                // This runs on every path once the connection is open, including the rethrows.
                connection.disconnect()
            }
        }

        @JvmStatic
        fun mapHttpError(statusCode: Int, responseText: String): TuBodyFriendsException {
            val errorJson =
                runCatching { JSONObject(responseText) }.getOrNull()
            val errorCode = errorJson?.optString("errcode").orEmpty()
            val errorText = errorJson?.optString("error").orEmpty()
            return when {
                // A 401 maps to Blocked with no message.
                statusCode == 401 ->
                    `TuBodyFriendsException$Blocked`()
                // These statuses map to ServiceUnavailable whatever the body says.
                statusCode == 404 || statusCode == 502 || statusCode == 503 || statusCode == 504 ->
                    `TuBodyFriendsException$ServiceUnavailable`()
                // A 429 produces a Blocked with a fixed message, whatever the body contains.
                statusCode == 429 -> {
                    errorJson?.optLong("retry_after_ms", 5_000L)
                    `TuBodyFriendsException$Blocked`("Rate limit exceeded", null)
                }
                // Only this errcode gets the fixed blocked message. Any other 403 falls through to
                // the next branch.
                statusCode == 403 && errorCode == "M_TUBODY_USER_BLOCKED" ->
                    `TuBodyFriendsException$Blocked`("User interaction is blocked", null)
                // The server's error text is used when present. For example, a 403 with body
                // {"error":"  "} yields "Forbidden".
                statusCode == 403 ->
                    `TuBodyFriendsException$Blocked`(errorText.ifBlank { "Forbidden" }, null)
                // Handled like the plain 403: for example, a 400 with no JSON body gives "Invalid
                // request". Statuses not listed, such as 500, fall to the final branch and wrap
                // IOException("HTTP 500").
                statusCode == 400 ->
                    `TuBodyFriendsException$Blocked`(errorText.ifBlank { "Invalid request" }, null)
                else ->
                    `TuBodyFriendsException$Blocked`(IOException("HTTP $statusCode"))
            }
        }

        @JvmStatic
        fun optNullableString(json: JSONObject, key: String): String? {
            if (!json.has(key) || json.isNull(key)) return null
            return json.optString(key).takeIf { it.isNotBlank() }
        }

        @JvmStatic
        fun parseRequests(array: JSONArray?, isIncoming: Boolean): List<TuBodyFriendRequest> {
            // A missing array yields an empty list rather than an error.
            if (array == null) return emptyList()
            return buildList {
                for (position in 0 until array.length()) {
                    // Array entries that are not objects are skipped.
                    val json = array.optJSONObject(position) ?: continue
                    val requestId = json.optString("id")
                    val fromUserId = json.optString("from_user_id")
                    val toUserId = json.optString("to_user_id")
                    // An entry is kept only if it has a non-blank id and both user ids pass
                    // `MatrixPatterns.isUserId`. Anything else is dropped silently.
                    if (!requestId.isNotBlank() || !MatrixPatterns.isUserId(fromUserId) || !MatrixPatterns.isUserId(toUserId)) continue
                    // The nested user object is optional; without it the display name, avatar and
                    // username are null.
                    val userJson = json.optJSONObject("user")
                    // The peer is the other party. For an incoming request from @a:x to @b:x it is
                    // @a:x; for an outgoing one it is @b:x.
                    val peerUserId = if (isIncoming) fromUserId else toUserId
                    // A missing created_at_ms becomes 0.
                    add(
                        TuBodyFriendRequest(
                            requestId,
                            fromUserId,
                            toUserId,
                            peerUserId,
                            userJson?.let { optNullableString(it, "display_name") },
                            userJson?.let { optNullableString(it, "avatar_url") },
                            userJson?.let { optNullableString(it, "username") },
                            json.optLong("created_at_ms", 0L),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Here `query` is taken as the session id. It builds one periodic vacuum request repeating
     * every day, tagged per session as DB_VACUUM. The request needs an idle device and storage
     * that is not low, but no network.
     */
    override suspend fun build(): Result<List<WorkManagerRequestWrapper>> {
        // The worker receives the session id under the key "session_id".
        val inputData = workDataOf("session_id" to query)
        val request =
            // Vacuum the database once a day
            PeriodicWorkRequest.Builder(VacuumDatabaseWorker::class, 1, TimeUnit.DAYS)
                .addTag(workManagerTag(SessionId(query), WorkManagerRequestType.DB_VACUUM))
                .setInputData(inputData)
                .setConstraints(
                    Constraints(
                        requiredNetworkType = NetworkType.NOT_REQUIRED,
                        requiresDeviceIdle = true,
                        requiresStorageNotLow = true,
                    ),
                )
                .build()

        // The result holds exactly one wrapper, with the Default worker type.
        return Result.success(
            listOf(
                WorkManagerRequestWrapper(
                    request,
                    WorkManagerWorkerType.Default,
                ),
            ),
        )
    }

    /** Loads the close friends and the incoming and outgoing friend requests. */
    fun fetchList(accessToken: String): FriendsListResponse {
        // Here `query` is the service base URL. Request and HTTP failures propagate as
        // TuBodyFriendsException from `executeJsonRequest`.
        val json = executeJsonRequest("GET", "$query/list", accessToken, null)
        val friendsArray = json.optJSONArray("friends")
        // A missing "friends" array gives no friends. Entries with an invalid user_id are skipped,
        // and status is null when the "status" object is absent.
        val friends = if (friendsArray == null) {
            emptyList()
        } else {
            buildList {
                for (position in 0 until friendsArray.length()) {
                    val friendJson = friendsArray.optJSONObject(position) ?: continue
                    val userId = friendJson.optString("user_id")
                    if (!MatrixPatterns.isUserId(userId)) continue
                    add(
                        TuBodyCloseFriend(
                            userId,
                            optNullableString(friendJson, "display_name"),
                            optNullableString(friendJson, "avatar_url"),
                            optNullableString(friendJson, "username"),
                            friendJson.optLong("created_at_ms", 0L),
                            friendJson.optJSONObject("status")?.toTuBodyProfileStatus(),
                        ),
                    )
                }
            }
        }
        // The boolean picks which side of each request becomes the peer user.
        val incomingRequests = parseRequests(json.optJSONArray("incoming_requests"), true)
        val outgoingRequests = parseRequests(json.optJSONArray("outgoing_requests"), false)
        return FriendsListResponse(friends, incomingRequests, outgoingRequests)
    }

    /**
     * This returns the same instance, not a copy.
     */
    fun getResult(): PlainSQLiteQuery = this

    /**
     * The SQL is `query` verbatim.
     */
    override val sql: String get() = query

    /** No arguments are bound. */
    override val argCount: Int get() = 0

    /**
     * Nothing is bound, matching the argument count of 0.
     */
    override fun bindTo(statement: SupportSQLiteProgram) {}

    /**
     * The range [start, end) is compared with `query` as text. A match sets the exclusion flag and
     * returns false; any other span returns true and leaves the rasterizer untouched.
     */
    fun handleEmoji(
        charSequence: CharSequence,
        start: Int,
        end: Int,
        rasterizer: TypefaceEmojiRasterizer,
    ): Boolean {
        // Stop at the first emoji whose text equals [query] and flag it in the rasterizer cache.
        if (TextUtils.equals(charSequence.subSequence(start, end), query)) {
            rasterizer.setExclusion(true)
            return false
        }
        return true
    }

    /** Searches the user directory for [searchTerm], returning at most [limit] hits. */
    fun searchUsers(limit: Int, accessToken: String, searchTerm: String): List<TuBodyFriendSearchResult> {
        // The term goes in the query string, so standard form encoding is used: "ann lee" becomes
        // "ann+lee", unlike `encodePathSegment`'s %20. `limit` is inserted as given, and the
        // offset is fixed at 0.
        val encodedTerm = URLEncoder.encode(searchTerm, "UTF-8")
        val usersArray = executeJsonRequest(
            "GET",
            "$query/search?q=$encodedTerm&limit=$limit&offset=0",
            accessToken,
            null,
        ).optJSONArray("users") ?: return emptyList()
        // Entries without a valid user id are skipped, so the list can be shorter than the number
        // the server returned.
        return buildList {
            for (position in 0 until usersArray.length()) {
                val userJson = usersArray.optJSONObject(position) ?: continue
                val userId = userJson.optString("user_id")
                if (!MatrixPatterns.isUserId(userId)) continue
                add(
                    TuBodyFriendSearchResult(
                        userId,
                        optNullableString(userJson, "display_name"),
                        optNullableString(userJson, "avatar_url"),
                        optNullableString(userJson, "username"),
                    ),
                )
            }
        }
    }

    /** Returns the AES-256-GCM key stored under [query] in the Android keystore, creating it on first use. */
    fun secretKey(): SecretKey {
        // The AndroidKeyStore must be loaded with a null parameter before it can be queried.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val query = query
        (keyStore.getKey(query, null) as? SecretKey)?.let {
            return it
        }
        val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        // With randomized encryption required, the keystore picks the GCM IV itself when
        // encrypting, so the IV must be stored alongside each ciphertext to decrypt it later.
        keyGenerator.init(
            // Purposes: encrypt (1) and decrypt (2)
            KeyGenParameterSpec.Builder(query, 3)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setKeySize(256)
                .setRandomizedEncryptionRequired(true).build(),
        )
        return keyGenerator.generateKey()
    }

    /** Sends a friend request to [userId] and returns the resulting friendship status. */
    fun sendRequest(accessToken: String, userId: UserId): TuBodyFriendshipStatus {
        // The request body is {"user_id": "<id>"}.
        val body = JSONObject().put("user_id", userId.value).toString()
        val json = executeJsonRequest("POST", "$query/requests", accessToken, body)
        // The status string selects the variant. Pending variants carry the id from the "request"
        // object, or an empty string if it is absent. An unknown or missing status yields None;
        // for example, {"status":"friends"} yields Friends.
        return when (json.optString("status")) {
            "incoming_pending" ->
                `TuBodyFriendshipStatus$IncomingPending`(json.optJSONObject("request")?.optString("id").orEmpty())
            "friends" ->
                `TuBodyFriendshipStatus$Friends`.INSTANCE
            "outgoing_pending" ->
                `TuBodyFriendshipStatus$OutgoingPending`(json.optJSONObject("request")?.optString("id").orEmpty())
            else ->
                `TuBodyFriendshipStatus$None`.INSTANCE
        }
    }
}
