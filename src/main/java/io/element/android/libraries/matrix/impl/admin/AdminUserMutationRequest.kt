package io.element.android.libraries.matrix.impl.admin

import kotlinx.coroutines.internal.PathSymbol
import org.json.JSONObject

/**
 * Admin mutation on the user [userId] with one extra [value]
 * (display name, confirmation id, lock reason, username or device id).
 * [classId] selects the mutation; the invocation argument is the access token.
 */
class AdminUserMutationRequest(
    val repository: DefaultTuBodyAdminRepository,
    val userId: String,
    val value: String?,
    val classId: Int,
) : (String) -> Unit {

    /**
     * Ids 0, 1, 3 and the fallback branch require a non-null value: the !! throws
     * NullPointerException before any request is sent. Only the lock branch accepts null.
     */
    override fun invoke(accessToken: String) {
        when (classId) {
            0 -> {
                val api = repository.api
                val path = "${api.symbol}/users/${PathSymbol.encPath(userId)}/displayname"
                val body = JSONObject().put("display_name", value!!).toString()
                PathSymbol.executeJson("POST", path, accessToken, body)
            }
            1 -> {
                val api = repository.api
                val path = "${api.symbol}/users/${PathSymbol.encPath(userId)}/deactivate"
                val body = JSONObject().put("confirm_user_id", value!!).toString()
                PathSymbol.executeJson("POST", path, accessToken, body)
            }
            2 -> {
                val api = repository.api
                val path = "${api.symbol}/users/${PathSymbol.encPath(userId)}/lock"
                // The reason is optional and only sent when not blank.
                val body = JSONObject().apply { if (!value.isNullOrBlank()) put("reason", value) }.toString()
                // With a null or blank reason, the body is an empty JSON object.
                PathSymbol.executeJson("POST", path, accessToken, body)
            }
            3 -> {
                val api = repository.api
                val path = "${api.symbol}/users/${PathSymbol.encPath(userId)}/username"
                val body = JSONObject().put("username", value!!).toString()
                PathSymbol.executeJson("POST", path, accessToken, body)
            }
            else -> {
                val api = repository.api
                // Here value is the device id, passed through encPath as its own path segment.
                // Every classId other than 0 to 3 deletes a device.
                val path = "${api.symbol}/users/${PathSymbol.encPath(userId)}/devices/${PathSymbol.encPath(value!!)}"
                PathSymbol.executeJson("DELETE", path, accessToken, null)
            }
        }
    }
}
