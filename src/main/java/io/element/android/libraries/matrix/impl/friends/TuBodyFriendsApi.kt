/*
 * Talks to the friends service over HTTP with an access token and turns its JSON answers into
 * close friends, friend requests and search hits. fetchList, searchUsers and sendRequest each
 * build a URL under baseUrl and go through executeJsonRequest, which opens the connection, writes
 * an optional body, reads the response and either parses it or throws what mapHttpError picks.
 * Parsing is lenient: entries that are not objects, or whose user ids fail
 * MatrixPatterns.isUserId, are skipped instead of failing the whole list. fetchList and
 * searchUsers let request errors propagate, while sendRequest returns them inside a Result.
 */
package io.element.android.libraries.matrix.impl.friends

import io.element.android.libraries.matrix.api.core.MatrixPatterns
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyCloseFriend
import io.element.android.libraries.matrix.api.friends.TuBodyFriendRequest
import io.element.android.libraries.matrix.api.friends.TuBodyFriendSearchResult
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsException
import io.element.android.libraries.matrix.api.friends.TuBodyFriendshipStatus
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$Blocked`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$ServiceUnavailable`
import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.URLEncoder

/**
 * HTTP client of the friends service (the friends part of the minifier's merge in
 * androidx.sqlite.db.PlainSQLiteQuery, which holds the same code).
 */
class TuBodyFriendsApi(val baseUrl: String = "https://friends.example/api/friends/v1") {

    /** Loads the close friends and the incoming and outgoing friend requests. */
    fun fetchList(accessToken: String): FriendsListResponse {
        val json = executeJsonRequest("GET", "$baseUrl/list", accessToken, null)
        val friendsArray = json.optJSONArray("friends")
        val friends = buildList {
            // A missing "friends" array gives zero iterations and so an empty list; the !! below
            // is reached only when the array exists.
            for (position in 0 until (friendsArray?.length() ?: 0)) {
                // Entries that are not JSON objects are skipped.
                val friendJson = friendsArray!!.optJSONObject(position) ?: continue
                val userId = friendJson.optString("user_id")
                // optString gives an empty string for a missing id, which isUserId rejects, so
                // such friends are dropped.
                if (!MatrixPatterns.isUserId(userId)) continue
                // created_at_ms falls back to 0, and a missing or non-object status gives a null
                // status.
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
        // The flag makes incoming requests name the sender as the other party and outgoing ones
        // the recipient.
        return FriendsListResponse(
            friends,
            parseRequests(json.optJSONArray("incoming_requests"), true),
            parseRequests(json.optJSONArray("outgoing_requests"), false),
        )
    }

    /** Searches the user directory for [query], returning at most [limit] hits. */
    fun searchUsers(limit: Int, accessToken: String, query: String): List<TuBodyFriendSearchResult> {
        // The query is form-encoded, so "ann lee" is sent as "ann+lee"; only the first page
        // (offset 0) is asked for.
        val encodedTerm = URLEncoder.encode(query, "UTF-8")
        // A response without a "users" array gives an empty list, not an error.
        val usersArray = executeJsonRequest("GET", "$baseUrl/search?q=$encodedTerm&limit=$limit&offset=0", accessToken, null)
            .optJSONArray("users") ?: return emptyList()
        return buildList {
            for (position in 0 until usersArray.length()) {
                val userJson = usersArray.optJSONObject(position) ?: continue
                val userId = userJson.optString("user_id")
                // Same filter as in fetchList: hits without a valid user id are dropped.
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

    /**
     * Sends a friend request to [userId]; a failure of the service comes back as a failed result
     * (a [TuBodyFriendsException] for the errors the service names).
     */
    fun sendRequest(accessToken: String, userId: String): Result<Unit> = runCatching {
        // Building the body with JSONObject escapes the id, so the body stays valid JSON.
        val body = JSONObject().put("user_id", userId).toString()
        executeJsonRequest("POST", "$baseUrl/requests", accessToken, body)
        // The response body is ignored; only success or failure matters.
        Unit
    }

    companion object {
        /** Form-encodes [value] for a URL path segment, writing spaces as %20 instead of '+'. */
        @JvmStatic
        fun encodePathSegment(value: String?): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

        /**
         * One request returning the JSON body. A non-2xx response is mapped by [mapHttpError]; any
         * other failure is wrapped as a blocked error.
         */
        @JvmStatic
        fun executeJsonRequest(method: String?, url: String?, accessToken: String?, body: String?): JSONObject {
            val connection = TuBodyHttpSecurity.openSafeConnection(method, url, 10_000, accessToken)
            connection.setRequestProperty("Accept", "application/json")
            return try {
                // A body is written only when one is given; the GET calls pass null and send none.
                body?.let {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    OutputStreamWriter(connection.outputStream, Charsets.UTF_8).buffered().use { writer -> writer.write(it) }
                }
                // Reading responseCode sends the request and waits for the status.
                val responseCode = connection.responseCode
                // For a non-2xx status the error stream is read instead, so the error JSON can
                // still reach mapHttpError.
                val stream = if (responseCode in 200..299) connection.inputStream else connection.errorStream
                val text = TuBodyHttpSecurity.readBoundedUtf8(stream)
                // The body is read before this check so that mapHttpError can see its errcode and
                // error.
                if (responseCode !in 200..299) throw mapHttpError(responseCode, text)
                // An empty success body, such as a 204, yields an empty object.
                if (text.isBlank()) JSONObject() else JSONObject(text)
            } catch (error: TuBodyFriendsException) {
                // Rethrown as is, so the mapped error is not wrapped again by the catch below.
                throw error
            } catch (error: Exception) {
                // Any other failure, such as an IOException or a 2xx body that is not valid JSON,
                // becomes Blocked with the cause kept.
                throw `TuBodyFriendsException$Blocked`(error)
            } finally {
                // Runs on success and failure alike, releasing the connection.
                connection.disconnect()
            }
        }

        /** Maps a non-2xx status and the errcode and error of its JSON body to a friends exception. */
        @JvmStatic
        fun mapHttpError(statusCode: Int, responseText: String): TuBodyFriendsException {
            // A body that is not JSON gives null here, and then errcode and error both become
            // empty strings.
            val errorJson = runCatching { JSONObject(responseText) }.getOrNull()
            val errorCode = errorJson?.optString("errcode").orEmpty()
            val errorText = errorJson?.optString("error").orEmpty()
            return when {
                statusCode == 401 -> `TuBodyFriendsException$Blocked`()
                // 404 and the 502 to 504 gateway errors are reported as the service being
                // unavailable rather than blocked.
                statusCode == 404 || statusCode == 502 || statusCode == 503 || statusCode == 504 ->
                    `TuBodyFriendsException$ServiceUnavailable`()
                // 429 is reported as Blocked with a fixed message, not as ServiceUnavailable.
                statusCode == 429 -> `TuBodyFriendsException$Blocked`("Rate limit exceeded", null)
                // This more specific 403 case must stay before the general one below, or it would
                // never match.
                statusCode == 403 && errorCode == "M_TUBODY_USER_BLOCKED" ->
                    `TuBodyFriendsException$Blocked`("User interaction is blocked", null)
                // A 403 with error "Not friends" keeps that text, and a 403 with an empty body
                // gives "Forbidden".
                statusCode == 403 -> `TuBodyFriendsException$Blocked`(errorText.ifBlank { "Forbidden" }, null)
                statusCode == 400 -> `TuBodyFriendsException$Blocked`(errorText.ifBlank { "Invalid request" }, null)
                else -> `TuBodyFriendsException$Blocked`(IOException("HTTP $statusCode"))
            }
        }

        /** Null when the key is missing, JSON null or blank. */
        @JvmStatic
        fun optNullableString(json: JSONObject, key: String): String? {
            // isNull catches an explicit JSON null, so it becomes null here instead of going
            // through optString.
            if (!json.has(key) || json.isNull(key)) return null
            // Whitespace-only values count as absent too: "  " gives null.
            return json.optString(key).takeIf { it.isNotBlank() }
        }

        /** Friend requests; entries with a blank id or an invalid user id on either side are dropped. */
        @JvmStatic
        fun parseRequests(array: JSONArray?, isIncoming: Boolean): List<TuBodyFriendRequest> {
            // A missing array gives an empty list, as fetchList needs for a response without
            // requests.
            if (array == null) return emptyList()
            return buildList {
                for (position in 0 until array.length()) {
                    val json = array.optJSONObject(position) ?: continue
                    val requestId = json.optString("id")
                    val fromUserId = json.optString("from_user_id")
                    val toUserId = json.optString("to_user_id")
                    // All three checks must pass: a request with id "r1" whose to_user_id is not a
                    // Matrix user id is dropped.
                    if (requestId.isBlank() || !MatrixPatterns.isUserId(fromUserId) || !MatrixPatterns.isUserId(toUserId)) continue
                    // The nested user object is optional; without it the display name, avatar and
                    // username are all null.
                    val userJson = json.optJSONObject("user")
                    add(
                        TuBodyFriendRequest(
                            requestId,
                            fromUserId,
                            toUserId,
                            if (isIncoming) fromUserId else toUserId,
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
}
