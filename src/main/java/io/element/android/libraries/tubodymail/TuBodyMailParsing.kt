package io.element.android.libraries.tubodymail

import org.json.JSONArray
import org.json.JSONObject

/**
 * One JMAP Email object (Email/get, or the operator inspect API, which answers in the same shape)
 * as a list row. A message counts as verified official when its sender is one of
 * [verifiedOfficialSenders] and the Authentication-Results header is the mail server's own (its
 * authserv-id [MAIL_SERVER]) and shows DMARC passed.
 */
fun parseSummary(obj: JSONObject, verifiedOfficialSenders: Set<String>): TuBodyMailMessageSummary {
    val from = parseAddresses(obj.optJSONArray("from"))
    val keywords = obj.optJSONObject("keywords")
    val authResults = authenticationResults(obj)
    val sender = from.firstOrNull()?.email?.trim()?.lowercase()
    return TuBodyMailMessageSummary(
        id = obj.optString("id"),
        subject = obj.optString("subject", ""),
        from = from,
        to = parseAddresses(obj.optJSONArray("to")),
        receivedAt = obj.optString("receivedAt", ""),
        preview = obj.optString("preview", ""),
        isUnread = keywords?.optBoolean("\$seen", false) != true,
        isFlagged = keywords?.optBoolean("\$flagged", false) == true,
        hasAttachment = obj.optBoolean("hasAttachment", false),
        mailboxIds = obj.optJSONObject("mailboxIds")?.keySet()?.toSet().orEmpty(),
        size = obj.optLong("size", 0L),
        isVerifiedOfficial = sender != null && sender in verifiedOfficialSenders && dmarcPassed(authResults),
    )
}

/**
 * One JMAP Email object fetched with its bodies: the text and HTML parts are read from
 * bodyValues (the text falls back to the preview), attachments from the attachments list.
 */
fun parseDetail(obj: JSONObject, verifiedOfficialSenders: Set<String>): TuBodyMailMessageDetail {
    val values = obj.optJSONObject("bodyValues")
    fun body(key: String, type: String): String? {
        val parts = obj.optJSONArray(key) ?: return null
        val text = (0 until parts.length())
            .mapNotNull { parts.optJSONObject(it) }
            .filter { it.optString("type") == type }
            .mapNotNull { values?.optJSONObject(it.optString("partId"))?.optString("value") }
        return text.takeIf { it.isNotEmpty() }?.joinToString("\n")
    }
    val attachments = obj.optJSONArray("attachments")
    return TuBodyMailMessageDetail(
        summary = parseSummary(obj, verifiedOfficialSenders),
        cc = parseAddresses(obj.optJSONArray("cc")),
        bcc = parseAddresses(obj.optJSONArray("bcc")),
        textBody = body("textBody", "text/plain") ?: obj.optString("preview", ""),
        htmlBody = body("htmlBody", "text/html"),
        attachments = (0 until (attachments?.length() ?: 0)).mapNotNull { attachments?.optJSONObject(it) }.map {
            TuBodyMailAttachment(
                it.optString("blobId"),
                it.optString("name", "").takeIf { name -> name.isNotBlank() && name != "null" } ?: "attachment",
                it.optString("type", "application/octet-stream"),
                it.optLong("size", 0L),
            )
        },
        authenticationResults = authenticationResults(obj),
    )
}

/** The mail server that JMAP is read from; only its Authentication-Results are trusted. */
private const val MAIL_SERVER = "mail.corp.example"

/** Whether [authResults] starts with [MAIL_SERVER]'s authserv-id and has a `dmarc=pass` result. */
private fun dmarcPassed(authResults: String?): Boolean {
    val parts = authResults?.lowercase()?.split(';')?.map { it.trim().substringBefore(' ') } ?: return false
    return parts.first() == MAIL_SERVER && "dmarc=pass" in parts.drop(1)
}

private fun authenticationResults(obj: JSONObject): String? =
    obj.optString("header:Authentication-Results:asText", "").takeIf { it.isNotBlank() && it != "null" }

private fun parseAddresses(array: JSONArray?): List<TuBodyMailAddress> =
    (0 until (array?.length() ?: 0)).mapNotNull { array?.optJSONObject(it) }.map {
        TuBodyMailAddress(
            name = it.optString("name", "").takeIf { name -> name.isNotBlank() && name != "null" },
            email = it.optString("email", ""),
        )
    }
