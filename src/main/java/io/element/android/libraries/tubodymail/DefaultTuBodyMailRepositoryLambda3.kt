/*
 * Runs the two operator inspection calls with the session access token. Variant 0 fetches one
 * message of a mailbox and sends the inspect token in the X-Mail-Inspect-Token header. Any other
 * variant starts an inspection with the mailbox's email, a password and a reason. What the three
 * string fields hold depends on the variant, as the named arguments in invoke show.
 */
package io.element.android.libraries.tubodymail

import java.net.URLEncoder
import java.util.Collections
import org.json.JSONObject

/**
 * Operator inspection calls of [repository]; the input is the access token and [variant] selects the call.
 */
class DefaultTuBodyMailRepositoryLambda3(
    private val repository: DefaultTuBodyMailRepository,
    private val first: String,
    private val second: String,
    private val third: String,
    private val variant: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (variant) {
            0 -> detail(input as String, inspectToken = first, email = second, messageId = third)
            else -> start(input as String, email = first, password = second, reason = third)
        }
    }

    private fun detail(matrixAccessToken: String, inspectToken: String, email: String, messageId: String): Any? {
        val api = repository.api
        val verifiedOfficialSenders = repository.verifiedOfficialSenders
        // getJSONObject throws when the reply has no message object, and withApi turns that into a
        // failed Result.
        val message = api.requestJson(
            method = "GET",
            path = "/api/mail/v1/operator/inspect/message?email=${URLEncoder.encode(email, "UTF-8")}&message_id=${URLEncoder.encode(messageId, "UTF-8")}",
            accessToken = matrixAccessToken,
            headers = Collections.singletonMap("X-Mail-Inspect-Token", inspectToken),
        ).getJSONObject("message")
        return parseDetail(message, verifiedOfficialSenders)
    }

    private fun start(matrixAccessToken: String, email: String, password: String, reason: String): TuBodyMailInspectSession {
        val json = repository.api.requestJson(
            method = "POST",
            path = "/api/mail/v1/operator/inspect/start",
            accessToken = matrixAccessToken,
            body = JSONObject()
                .put("email", email)
                .put("password", password)
                .put("reason", reason),
        )
        // expires_at defaults to 0 and read_only to true when absent. inspect_token and
        // target_email are required, and getString throws without them.
        return TuBodyMailInspectSession(
            json.optLong("expires_at", 0L),
            json.getString("inspect_token"),
            json.getString("target_email"),
            json.optBoolean("read_only", true),
        )
    }
}
