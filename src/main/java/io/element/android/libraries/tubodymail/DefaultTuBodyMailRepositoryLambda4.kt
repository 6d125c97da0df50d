/*
 * Carries one id and one boolean for three updates. Variant 0 sets or clears $flagged on a message
 * and any value above 1 does the same for $seen, both with stored credentials. Variant 1 posts an
 * operator access change for a user id with the access token.
 */
package io.element.android.libraries.tubodymail

import org.json.JSONObject

/**
 * Flag, access and seen-state updates of [repository]; [variant] selects which one.
 */
class DefaultTuBodyMailRepositoryLambda4(
    private val repository: DefaultTuBodyMailRepository,
    private val id: String,
    private val enabled: Boolean,
    private val variant: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (variant) {
            0 -> {
                val credentials = input as StoredMailCredentials
                repository.jmap.setKeyword(credentials.email, credentials.appPassword, id, "\$flagged", enabled)
            }
            1 -> {
                val matrixAccessToken = input as String
                // The response is discarded; only an exception from requestJson signals failure.
                repository.api.requestJson(
                    method = "POST",
                    path = "/api/mail/v1/operator/access",
                    accessToken = matrixAccessToken,
                    body = JSONObject()
                        .put("tubody_user_id", id)
                        .put("allowed", enabled),
                )
            }
            else -> {
                val credentials = input as StoredMailCredentials
                repository.jmap.setKeyword(credentials.email, credentials.appPassword, id, "\$seen", enabled)
            }
        }
        // Every variant returns Unit, whatever the underlying call gave.
        return Unit
    }
}
