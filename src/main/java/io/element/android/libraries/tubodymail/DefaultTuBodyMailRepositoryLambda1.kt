/*
 * Runs one of five mail operations for DefaultTuBodyMailRepository, chosen by classId, with p1 as
 * either a token string for api.requestJson or StoredMailCredentials for the JMAP client. The
 * captured `$message` and `$accountId` change meaning per case: email and alias, message and
 * mailbox, blob and file name, address and current email, or inspect token and email. Case 3 also
 * rewrites stored credentials, the active mailbox and the cached summary.
 */
package io.element.android.libraries.tubodymail

import android.content.SharedPreferences
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

class DefaultTuBodyMailRepositoryLambda1(
    val `$this_deleteMessage`: DefaultTuBodyMailRepository,
    val `$message`: String,
    val `$accountId`: String?,
    val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * The result type follows classId: Unit for 0 and 1, ByteArray for 2,
     * TuBodyMailAddressChangeResult for 3 and a TuBodyMailFolder list otherwise, so callers must
     * cast accordingly.
     */
    override operator fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                `$this_deleteMessage`.api.requestJson("POST", "/api/mail/v1/operator/aliases/add", p1 as String, JSONObject().put("email", `$message`).put("alias", `$accountId`))
                Unit
            }
            1 -> {
                val credentials = p1 as StoredMailCredentials
                // `$accountId` is the target mailbox id here and must be non-null, since it is
                // cast to String.
                `$this_deleteMessage`.jmap.moveToMailbox(credentials.email, credentials.appPassword, `$message`, `$accountId` as String)
                Unit
            }
            2 -> {
                val credentials = p1 as StoredMailCredentials
                val jmap = `$this_deleteMessage`.jmap
                val email = credentials.email
                val appPass = credentials.appPassword
                // Session discovery supplies both the download URL template and the account id, so
                // it has to come before building the URL.
                val session = jmap.discoverSession(email, appPass)
                val downloadTemplate = session.downloadUrl
                val accountId = URLEncoder.encode(session.accountId, "UTF-8")
                val blobId = URLEncoder.encode(`$message`, "UTF-8")
                // A blank file name falls back to "attachment", so "  " is sent as
                // name=attachment.
                val name = URLEncoder.encode((`$accountId` as String).ifBlank { "attachment" }, "UTF-8")
                val type = URLEncoder.encode("application/octet-stream", "UTF-8")
                // Each value is URL-encoded before plain string substitution into the template, so
                // a blob id like a/b is inserted as a%2Fb.
                val downloadUrl = downloadTemplate
                    .replace("{accountId}", accountId)
                    .replace("{blobId}", blobId)
                    .replace("{name}", name)
                    .replace("{type}", type)
                val connection = URL(downloadUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = 15000
                connection.readTimeout = 30000
                connection.setRequestProperty("Authorization", TuBodyJmapClient.basicAuth(email, appPass))
                try {
                    val code = connection.responseCode
                    if (code !in 200..299) {
                        throw `TuBodyMailException$Server`("Не удалось скачать вложение ($code)", null)
                    }
                    // The whole body is read into memory and becomes this case's result; the
                    // finally block disconnects whether reading succeeds or throws.
                    connection.inputStream.use { stream -> stream.readBytes() }
                } finally {
                    connection.disconnect()
                }
            }
            3 -> {
                val response = `$this_deleteMessage`.api.requestJson(
                    "POST",
                    "/api/mail/v1/address/change",
                    p1 as String,
                    JSONObject()
                        .put("address", `$message`)
                        .apply {
                            // current_email is omitted entirely when `$accountId` is null or
                            // blank.
                            if (!`$accountId`.isNullOrBlank()) put("current_email", `$accountId`)
                        },
                )
                // getString throws if email or previous_email is missing, which aborts before any
                // local state below is changed.
                val email = response.getString("email")
                val previousEmail = response.getString("previous_email")
                val result = TuBodyMailAddressChangeResult(
                    email,
                    previousEmail,
                    response.optJSONObject("address_change")?.let { HttpTuBodyMailApi.parseAddressChange(it) },
                    ArrayList<Any>(HttpTuBodyMailApi.parsePreviousAddresses(response.optJSONArray("previous_addresses"))),
                )
                val store = `$this_deleteMessage`.credentialStore
                val sessionId = `$this_deleteMessage`.matrixClient.sessionId
                // Read before any writes, so newActive is decided from the state before this
                // change.
                val activeBefore = store.loadActiveMailbox(sessionId)
                // The app password and JMAP URL are copied to the new email before the old entry
                // is cleared; if nothing was stored for previousEmail, nothing is copied.
                store.loadCredentials(sessionId, previousEmail)?.let { stored ->
                    store.saveCredentials(sessionId, email, stored.appPassword, stored.jmapUrl)
                }
                store.clearCredentials(sessionId, previousEmail)
                // Credentials stored under the session slot without a mailbox key
                val legacyEmail = (store.baseUrl as SharedPreferences)
                    .getString("${TuBodyJmapClient.slot(sessionId)}.email", null)
                // The keyless slot is cleared only when it held the old address, so a legacy entry
                // for another mailbox survives.
                if (legacyEmail == previousEmail) {
                    store.clearCredentials(sessionId, null)
                }
                // The new address becomes active when none was active or the old one was, compared
                // case-insensitively, so Old@x matches old@x; any other active mailbox is kept.
                val newActive = if (activeBefore == null || activeBefore.equals(previousEmail, ignoreCase = true)) {
                    email
                } else {
                    activeBefore
                }
                store.saveActiveMailbox(sessionId, newActive)
                val cached = store.loadCachedSummary(sessionId)
                // This match is case-sensitive, and the rewritten summary email is stored in lower
                // case.
                if (cached.email == previousEmail) {
                    store.saveCachedSummary(sessionId, cached.copy(email = email.lowercase()))
                }
                `$this_deleteMessage`.jmap.clearSessionCache(previousEmail)
                // The in-memory active mailbox follows the same rule but compares exactly and
                // stores the lower-cased address.
                if (`$this_deleteMessage`._activeMailboxEmail == null || `$this_deleteMessage`._activeMailboxEmail == previousEmail) {
                    `$this_deleteMessage`._activeMailboxEmail = email.lowercase()
                }
                `$this_deleteMessage`._cabinetSummary.value =
                    `$this_deleteMessage`.credentialStore.loadCachedSummary(`$this_deleteMessage`.matrixClient.sessionId)
                Timber.d("TuBody Mail address changed")
                result
            }
            else -> {
                // `$message` is the inspect token header and `$accountId` the email in the query;
                // a response without a folders array gives an empty list.
                val array = `$this_deleteMessage`.api.requestJson(
                    "GET",
                    "/api/mail/v1/operator/inspect/folders?email=${URLEncoder.encode(`$accountId`, "UTF-8")}",
                    p1 as String,
                    headers = mapOf("X-Mail-Inspect-Token" to `$message`),
                ).optJSONArray("folders")
                if (array == null) {
                    emptyList<TuBodyMailFolder>()
                } else {
                    val folders = ArrayList<TuBodyMailFolder>(array.length())
                    for (i in 0 until array.length()) {
                        val item = array.optJSONObject(i) ?: continue
                        val id = item.optString("id")
                        val name = item.optString("name")
                        // A missing role falls back to "", which the blank check below turns into
                        // null.
                        val role = item.optString("role", "")
                        // The server may send the literal string "null" for folders without a role
                        val folderRole = if (role.isNotBlank() && role != "null") role else null
                        val totalEmails = item.optInt("totalEmails", 0)
                        val unreadEmails = item.optInt("unreadEmails", 0)
                        // Missing counts default to 0; constructor order is id, total, name,
                        // unread, role.
                        folders.add(TuBodyMailFolder(id = id, totalEmails = totalEmails, name = name, unreadEmails = unreadEmails, role = folderRole))
                    }
                    folders
                }
            }
        }
    }
}
