/*
 * Performs one of two operator inspect requests, chosen by classId, with p1 as the operator token
 * and `$message` sent as the X-Mail-Inspect-Token header. Case 0 lists message summaries for the
 * `$accountId` mailbox, optionally narrowed by mailbox id and search text. The other case
 * downloads attachment bytes over an HttpURLConnection built from api.baseUrl.
 */
package io.element.android.libraries.tubodymail

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class DefaultTuBodyMailRepositoryLambda10(
    val `$this_deleteMessage`: DefaultTuBodyMailRepository,
    val `$message`: String,
    val `$accountId`: String,
    val `$inboxId`: String?,
    val `$query`: String,
    val classId: Int,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val verifiedOfficialSenders = `$this_deleteMessage`.verifiedOfficialSenders
                // Read once and passed to parseSummary for every item.
                val array = `$this_deleteMessage`.api.requestJson(
                    "GET",
                    buildString {
                        // email is always sent; mailbox_id and q are added only when non-blank, so
                        // a blank query sends just the email parameter.
                        append("/api/mail/v1/operator/inspect/messages?")
                        append("email=").append(URLEncoder.encode(`$accountId`, "UTF-8"))
                        if (!`$inboxId`.isNullOrBlank()) {
                            append("&mailbox_id=").append(URLEncoder.encode(`$inboxId`, "UTF-8"))
                        }
                        if (`$query`.isNotBlank()) {
                            append("&q=").append(URLEncoder.encode(`$query`, "UTF-8"))
                        }
                    },
                    p1 as String,
                    headers = mapOf("X-Mail-Inspect-Token" to `$message`),
                ).optJSONArray("messages")
                // A missing messages array yields an empty list, and entries that are not objects
                // are skipped.
                if (array == null) {
                    emptyList<TuBodyMailMessageSummary>()
                } else {
                    val summaries = ArrayList<TuBodyMailMessageSummary>(array.length())
                    for (i in 0 until array.length()) {
                        val item = array.optJSONObject(i) ?: continue
                        summaries.add(parseSummary(item, verifiedOfficialSenders))
                    }
                    summaries
                }
            }
            else -> {
                // Here `$inboxId` carries the blob id and `$query` the file name.
                val query =
                    "email=${URLEncoder.encode(`$accountId`, "UTF-8")}" +
                        "&blob_id=${URLEncoder.encode(`$inboxId`, "UTF-8")}" +
                        "&name=${URLEncoder.encode(`$query`, "UTF-8")}"
                val connection = URL("${`$this_deleteMessage`.api.baseUrl}/api/mail/v1/operator/inspect/attachment?$query").openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = 10_000
                connection.readTimeout = 25_000
                // p1 is sent as a Bearer token together with the inspect token header.
                connection.setRequestProperty("Authorization", "Bearer ${p1 as String}")
                connection.setRequestProperty("X-Mail-Inspect-Token", `$message`)
                try {
                    val code = connection.responseCode
                    // Any non-2xx status, such as 404, throws TuBodyMailException.Server with the
                    // code in its message.
                    if (code !in 200..299) throw `TuBodyMailException$Server`("Не удалось скачать вложение ($code)", null)
                    connection.inputStream.use { input -> input.readBytes() }
                } finally {
                    connection.disconnect()
                }
            }
        }
    }
}
