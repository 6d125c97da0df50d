// Stand-in: the mail server's JMAP endpoint (https://mail.corp.example) of the local server, over
// the mailboxes kept by MailService, in memory. The subset the app's JMAP client uses: session
// discovery (/.well-known/jmap, HTTP Basic with the mailbox address and app password), Mailbox/get,
// Email/query (inMailbox, hasKeyword, notKeyword, text; receivedAt order), Email/get, Email/set
// (create, keyword and folder patches, destroy), Mailbox/set (custom folders), Quota/get, Identity/get, EmailSubmission/set
// (delivery to the mailboxes of this server, then the onSuccessUpdateEmail patch), blob upload and
// download.
package ua.tubody.messenger.stubs

import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Locale
import java.util.UUID

object JmapService : LocalService(MailService.JMAP_HOST, "") {
    private const val BASE = "https://${MailService.JMAP_HOST}"

    class Folder(val id: String, val name: String, val role: String?)

    class Part(val blobId: String, val name: String?, val type: String, val size: Int, val cid: String?)

    class Email(
        val id: String,
        val mailboxIds: MutableSet<String>,
        val keywords: MutableSet<String>,
        val from: List<String>,
        val to: List<String>,
        val cc: List<String>,
        val bcc: List<String>,
        val subject: String,
        val receivedAt: Instant,
        val text: String,
        val html: String?,
        val attachments: List<Part>,
        val authResults: String?,
    ) {
        /**
         * This size sums the subject, bodies, attachments and addresses, whereas a JMAP Email's
         * size is the octet count of its raw message.
         */
        val size: Int
            get() = subject.length + text.toByteArray().size + (html?.toByteArray()?.size ?: 0) + attachments.sumOf { it.size } +
                (from + to + cc + bcc).sumOf { it.length }
    }

    override fun reset() = Unit

    /** A message arriving in the inbox of [box] (from outside or sent by another mailbox here). */
    fun receive(
        box: MailService.Mailbox,
        from: String,
        to: List<String>,
        subject: String,
        text: String,
        html: String?,
        authResults: String?,
        cc: List<String> = emptyList(),
        attachments: List<Part> = emptyList(),
    ): String {
        val inbox = box.folders.first { it.role == "inbox" }.id
        val email = Email(newId("m"), mutableSetOf(inbox), mutableSetOf(), listOf(from), to, cc, emptyList(), subject, now(), text, html, attachments, authResults)
        box.emails[email.id] = email
        return email.id
    }

    init {
        on("GET", "/.well-known/jmap") { call ->
            val box = synchronized(MailService) { auth(call) }
            // The core capability is an empty object and accounts lack accountCapabilities and
            // isReadOnly, which RFC 8620 requires; state stays "s1" across changes, unlike a real
            // server's.
            ok(
                JSONObject()
                    .put("capabilities", JSONObject().put("urn:ietf:params:jmap:core", JSONObject()).put("urn:ietf:params:jmap:mail", JSONObject()))
                    .put("accounts", JSONObject().put(box.accountId, JSONObject().put("name", box.email).put("isPersonal", true)))
                    .put("primaryAccounts", JSONObject().put("urn:ietf:params:jmap:mail", box.accountId))
                    .put("username", box.email)
                    .put("apiUrl", "$BASE/jmap")
                    .put("uploadUrl", "$BASE/jmap/upload/{accountId}/")
                    .put("downloadUrl", "$BASE/jmap/download/{accountId}/{blobId}/{name}?type={type}")
                    .put("state", "s1"),
            )
        }
        on("POST", "/jmap") { call ->
            synchronized(MailService) {
                val box = auth(call)
                // The request's "using" list is never read here, whereas RFC 8620 rejects a call
                // whose capability it does not name with unknownCapability.
                val request = call.json()
                val responses = JSONArray()
                val calls = request.getJSONArray("methodCalls")
                for (i in 0 until calls.length()) {
                    val entry = calls.getJSONArray(i)
                    val name = entry.getString(0)
                    val callId = entry.optString(2)
                    val args = entry.getJSONObject(1)
                    val result = try {
                        if (args.optString("accountId") != box.accountId) throw MethodError("accountNotFound")
                        name to method(box, name, resolve(args, responses), responses)
                    } catch (e: MethodError) {
                        "error" to JSONObject().put("type", e.type)
                    }
                    responses.put(JSONArray().put(result.first).put(result.second).put(callId))
                }
                ok(JSONObject().put("methodResponses", responses).put("sessionState", "s1"))
            }
        }
        on("POST", "/jmap/upload/{accountId}") { call ->
            synchronized(MailService) {
                val box = auth(call)
                if (call.param("accountId") != box.accountId) throw HttpError(404, "accountNotFound", "Unknown account")
                val bytes = call.bytes
                val blobId = newId("b")
                box.blobs[blobId] = bytes
                // The type is always application/octet-stream here; RFC 8620 returns the
                // Content-Type the upload was sent with.
                ok(JSONObject().put("accountId", box.accountId).put("blobId", blobId).put("type", "application/octet-stream").put("size", bytes.size))
            }
        }
        on("GET", "/jmap/download/{accountId}/{blobId}/{name}") { call ->
            synchronized(MailService) {
                val box = auth(call)
                val bytes = box.blobs[call.param("blobId")]
                if (call.param("accountId") != box.accountId || bytes == null) throw HttpError(404, "notFound", "No such blob")
                Reply(200, bytes, call.queryParam("type") ?: "application/octet-stream")
            }
        }
    }

    private class MethodError(val type: String) : Exception(type)

    private fun auth(call: Call): MailService.Mailbox {
        val basic = call.authorization?.takeIf { it.startsWith("Basic ") }?.removePrefix("Basic ")
        val pair = basic?.let { runCatching { String(Base64.getDecoder().decode(it), Charsets.UTF_8) }.getOrNull() }
        val box = pair?.let { MailService.find(it.substringBefore(':')) }
        if (box == null || box.password != pair.substringAfter(':')) throw HttpError(401, "unauthorized", "Bad credentials")
        if (box.suspended) throw HttpError(403, "forbidden", "Mailbox suspended")
        return box
    }

    /** Fills "#prop" arguments from an earlier response (resultOf, name, path "/ids" or the ids of a list). */
    private fun resolve(args: JSONObject, responses: JSONArray): JSONObject {
        for (key in args.keySet().filter { it.startsWith("#") }) {
            val ref = args.getJSONObject(key)
            val earlier = (0 until responses.length()).map { responses.getJSONArray(it) }
                .firstOrNull { it.optString(2) == ref.optString("resultOf") && it.optString(0) == ref.optString("name") }
                ?: throw MethodError("invalidResultReference")
            val result = earlier.getJSONObject(1)
            // Only these two paths resolve here; RFC 8620 evaluates any JSON Pointer, with "*"
            // mapping over arrays, and rejects an argument given both plain and with "#".
            val value = when (ref.optString("path")) {
                "/ids" -> result.getJSONArray("ids")
                "/list/*/id" -> JSONArray(result.getJSONArray("list").let { list -> (0 until list.length()).map { list.getJSONObject(it).get("id") } })
                else -> throw MethodError("invalidResultReference")
            }
            args.remove(key)
            args.put(key.removePrefix("#"), value)
        }
        return args
    }

    /**
     * Mailbox/get ignores ids and properties here and always lists every folder; RFC 8621 returns
     * only the requested ids and properties.
     */
    private fun method(box: MailService.Mailbox, name: String, args: JSONObject, responses: JSONArray): JSONObject = when (name) {
        "Mailbox/get" -> JSONObject().put("accountId", box.accountId).put("state", "s1").put(
            "list",
            box.folders.toJsonArray { folderJson(box, it) },
        ).put("notFound", JSONArray())
        "Email/query" -> {
            // AND/OR/NOT operators and conditions other than the four read below are silently
            // ignored, whereas RFC 8620 answers an unsupported filter with unsupportedFilter.
            val filter = args.optJSONObject("filter") ?: JSONObject()
            // Only the first comparator's direction is read and the order is always receivedAt;
            // RFC 8620 defaults isAscending to true, this stub to false.
            val ascending = args.optJSONArray("sort")?.optJSONObject(0)?.optBoolean("isAscending", false) ?: false
            val text = filter.optString("text").trim().lowercase(Locale.ROOT)
            val found = box.emails.values.filter { email ->
                (!filter.has("inMailbox") || filter.getString("inMailbox") in email.mailboxIds) &&
                    (!filter.has("hasKeyword") || filter.getString("hasKeyword") in email.keywords) &&
                    (!filter.has("notKeyword") || filter.getString("notKeyword") !in email.keywords) &&
                    matchesText(email, text)
            }.sortedBy { it.receivedAt }.let { if (ascending) it else it.reversed() }
            // A negative position becomes 0 and a negative limit 0, whereas RFC 8620 counts a
            // negative position from the end and rejects a negative limit with invalidArguments.
            val position = args.optInt("position", 0).coerceAtLeast(0)
            val limit = args.optInt("limit", 256).coerceAtLeast(0)
            JSONObject()
                .put("accountId", box.accountId)
                .put("queryState", "q1")
                .put("position", position)
                .put("total", found.size)
                .put("ids", JSONArray(found.drop(position).take(limit).map { it.id }))
        }
        "Email/get" -> {
            val ids = args.optJSONArray("ids")?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: box.emails.keys.toList()
            val properties = args.optJSONArray("properties")?.let { a -> (0 until a.length()).map { a.getString(it) }.toSet() }
            // Any one of the three flags returns both the text and the HTML values; RFC 8621
            // fetches text or HTML parts only for the matching flag and honors maxBodyValueBytes.
            val bodies = args.optBoolean("fetchAllBodyValues") || args.optBoolean("fetchTextBodyValues") || args.optBoolean("fetchHTMLBodyValues")
            JSONObject()
                .put("accountId", box.accountId)
                .put("state", "s1")
                .put("list", ids.mapNotNull(box.emails::get).toJsonArray { emailJson(it, properties, bodies) })
                .put("notFound", JSONArray(ids.filter { it !in box.emails }))
        }
        "Email/set" -> emailSet(box, args)
        "Mailbox/set" -> mailboxSet(box, args)
        "Quota/get" -> JSONObject().put("accountId", box.accountId).put("state", "s1").put(
            "list",
            JSONArray().put(
                JSONObject()
                    .put("id", "storage")
                    .put("name", box.email)
                    .put("resourceType", "octets")
                    .put("scope", "account")
                    .put("used", used(box))
                    .put("hardLimit", box.quotaBytes)
                    .put("types", JSONArray().put("Mail")),
            ),
        ).put("notFound", JSONArray())
        "EmailSubmission/set" -> submissionSet(box, args, responses)
        // One sending identity per mailbox: its own address.
        "Identity/get" -> JSONObject().put("accountId", box.accountId).put("state", "s1").put(
            "list",
            JSONArray().put(JSONObject().put("id", "id-${box.accountId}").put("email", box.email).put("name", "")),
        ).put("notFound", JSONArray())
        else -> throw MethodError("unknownMethod")
    }

    /** Creates folders (a name, unique in the mailbox) and destroys folders without a role that hold no mail. */
    private fun mailboxSet(box: MailService.Mailbox, args: JSONObject): JSONObject {
        // An "update" argument is ignored, and destroying ignores onDestroyRemoveEmails, which in
        // RFC 8621 lets a folder with mail be removed.
        val result = JSONObject().put("accountId", box.accountId).put("oldState", "s1").put("newState", "s1")
        args.optJSONObject("create")?.let { create ->
            val created = JSONObject()
            val notCreated = JSONObject()
            for (creationId in create.keySet()) {
                val name = create.getJSONObject(creationId).optString("name").trim()
                if (name.isEmpty() || box.folders.any { it.name.equals(name, ignoreCase = true) }) {
                    notCreated.put(creationId, JSONObject().put("type", "invalidProperties"))
                } else {
                    val folder = Folder(newId("f"), name, null)
                    box.folders += folder
                    created.put(creationId, JSONObject().put("id", folder.id))
                }
            }
            result.put("created", created).put("notCreated", notCreated)
        }
        args.optJSONArray("destroy")?.let { destroy ->
            val destroyed = JSONArray()
            val notDestroyed = JSONObject()
            for (id in (0 until destroy.length()).map { destroy.getString(it) }) {
                val folder = box.folders.firstOrNull { it.id == id }
                when {
                    folder == null -> notDestroyed.put(id, JSONObject().put("type", "notFound"))
                    folder.role != null -> notDestroyed.put(id, JSONObject().put("type", "forbidden"))
                    box.emails.values.any { id in it.mailboxIds } -> notDestroyed.put(id, JSONObject().put("type", "mailboxHasEmail"))
                    else -> {
                        box.folders -= folder
                        destroyed.put(id)
                    }
                }
            }
            result.put("destroyed", destroyed).put("notDestroyed", notDestroyed)
        }
        return result
    }

    private fun emailSet(box: MailService.Mailbox, args: JSONObject): JSONObject {
        val result = JSONObject().put("accountId", box.accountId).put("oldState", "s1").put("newState", "s1")
        args.optJSONObject("create")?.let { create ->
            val created = JSONObject()
            val notCreated = JSONObject()
            for (creationId in create.keySet()) {
                runCatching { createEmail(box, create.getJSONObject(creationId)) }
                    .onSuccess { created.put(creationId, JSONObject().put("id", it.id).put("blobId", it.id).put("threadId", it.id).put("size", it.size)) }
                    .onFailure { notCreated.put(creationId, JSONObject().put("type", (it as? MethodError)?.type ?: "invalidProperties")) }
            }
            result.put("created", created).put("notCreated", notCreated)
        }
        args.optJSONObject("update")?.let { update ->
            val updated = JSONObject()
            val notUpdated = JSONObject()
            for (id in update.keySet()) {
                val email = box.emails[id]
                when {
                    email == null -> notUpdated.put(id, JSONObject().put("type", "notFound"))
                    patch(box, email, update.getJSONObject(id)) -> updated.put(id, JSONObject.NULL)
                    else -> notUpdated.put(id, JSONObject().put("type", "invalidPatch"))
                }
            }
            result.put("updated", updated).put("notUpdated", notUpdated)
        }
        args.optJSONArray("destroy")?.let { destroy ->
            val ids = (0 until destroy.length()).map { destroy.getString(it) }
            val missing = ids.filter { it !in box.emails }
            ids.forEach { box.emails.remove(it) }
            result.put("destroyed", JSONArray(ids - missing.toSet()))
                .put("notDestroyed", JSONObject().also { n -> missing.forEach { n.put(it, JSONObject().put("type", "notFound")) } })
        }
        return result
    }

    private fun createEmail(box: MailService.Mailbox, json: JSONObject): Email {
        val folders = json.optJSONObject("mailboxIds")?.keySet().orEmpty()
        if (folders.isEmpty() || folders.any { id -> box.folders.none { it.id == id } }) throw MethodError("invalidProperties")
        val values = json.optJSONObject("bodyValues") ?: JSONObject()
        fun body(key: String): String? = json.optJSONArray(key)?.optJSONObject(0)?.optString("partId")?.let { values.optJSONObject(it)?.optString("value") }
        val attachments = json.optJSONArray("attachments")?.let { a ->
            (0 until a.length()).map { i ->
                val part = a.getJSONObject(i)
                // An unknown blob gives invalidProperties here; RFC 8621 reports blobNotFound for
                // it.
                val bytes = box.blobs[part.optString("blobId")] ?: throw MethodError("invalidProperties")
                Part(part.getString("blobId"), part.optString("name").ifBlank { null }, part.optString("type", "application/octet-stream"), bytes.size, part.optString("cid").ifBlank { null })
            }
        }.orEmpty()
        val email = Email(
            id = newId("m"),
            mailboxIds = folders.toMutableSet(),
            keywords = json.optJSONObject("keywords")?.keySet().orEmpty().toMutableSet(),
            from = addresses(json, "from").ifEmpty { listOf(box.email) },
            to = addresses(json, "to"),
            cc = addresses(json, "cc"),
            bcc = addresses(json, "bcc"),
            subject = json.optString("subject"),
            receivedAt = now(),
            text = body("textBody").orEmpty(),
            html = body("htmlBody"),
            attachments = attachments,
            authResults = null,
        )
        if (used(box) + email.size > box.quotaBytes) throw MethodError("overQuota")
        box.emails[email.id] = email
        return email
    }

    /** Applies a JMAP patch ("keywords/x", "mailboxIds/x", or whole "keywords"/"mailboxIds"); false when it is not valid. */
    private fun patch(box: MailService.Mailbox, email: Email, patch: JSONObject): Boolean {
        val keywords = email.keywords.toMutableSet()
        val folders = email.mailboxIds.toMutableSet()
        for (key in patch.keySet()) {
            val set = patch.opt(key) == true
            when {
                key == "keywords" -> keywords.apply { clear(); addAll(patch.getJSONObject(key).keySet()) }
                key == "mailboxIds" -> folders.apply { clear(); addAll(patch.getJSONObject(key).keySet()) }
                key.startsWith("keywords/") -> if (set) keywords += key.removePrefix("keywords/") else keywords -= key.removePrefix("keywords/")
                key.startsWith("mailboxIds/") -> if (set) folders += key.removePrefix("mailboxIds/") else folders -= key.removePrefix("mailboxIds/")
                else -> return false
            }
        }
        if (folders.isEmpty() || folders.any { id -> box.folders.none { it.id == id } }) return false
        email.keywords.apply { clear(); addAll(keywords) }
        email.mailboxIds.apply { clear(); addAll(folders) }
        return true
    }

    /** Sends: each recipient with a mailbox here gets a copy in the inbox; the sender's daily limit counts. */
    private fun submissionSet(box: MailService.Mailbox, args: JSONObject, responses: JSONArray): JSONObject {
        val created = JSONObject()
        val notCreated = JSONObject()
        val createdEmails = mutableMapOf<String, String>()
        args.optJSONObject("create")?.let { create ->
            for (creationId in create.keySet()) {
                // identityId and envelope are never checked; recipients always come from to, cc
                // and bcc.
                val emailId = create.getJSONObject(creationId).optString("emailId").let { ref ->
                    if (ref.startsWith("#")) createdId(ref.removePrefix("#"), responses) ?: ref else ref
                }
                val email = box.emails[emailId]
                val dayAgo = System.currentTimeMillis() - 24L * 60 * 60 * 1000
                box.sentAt.removeAll { it < dayAgo }
                val recipients = email?.let { (it.to + it.cc + it.bcc).distinct() }.orEmpty()
                when {
                    email == null -> notCreated.put(creationId, JSONObject().put("type", "notFound"))
                    recipients.isEmpty() -> notCreated.put(creationId, JSONObject().put("type", "noRecipients"))
                    box.sentAt.size >= box.dailySendLimit -> notCreated.put(creationId, JSONObject().put("type", "forbiddenToSend"))
                    else -> {
                        box.sentAt += System.currentTimeMillis()
                        for (recipient in recipients) {
                            val target = MailService.find(recipient) ?: continue
                            val parts = email.attachments.map { part ->
                                val copy = newId("b")
                                target.blobs[copy] = box.blobs.getValue(part.blobId)
                                Part(copy, part.name, part.type, part.size, part.cid)
                            }
                            receive(target, box.email, email.to, email.subject, email.text, email.html, "${MailService.JMAP_HOST}; dkim=pass; spf=pass; dmarc=pass", email.cc, parts)
                        }
                        val id = newId("s")
                        createdEmails["#$creationId"] = emailId
                        created.put(creationId, JSONObject().put("id", id).put("undoStatus", "final").put("sendAt", now().toString()))
                    }
                }
            }
        }
        // RFC 8621 applies these patches as an implicit Email/set whose response is added to
        // methodResponses; here the patches run silently and a failed patch is dropped.
        args.optJSONObject("onSuccessUpdateEmail")?.let { updates ->
            for (key in updates.keySet()) {
                val email = box.emails[createdEmails[key] ?: key] ?: continue
                patch(box, email, updates.getJSONObject(key))
            }
        }
        return JSONObject().put("accountId", box.accountId).put("oldState", "s1").put("newState", "s1").put("created", created).put("notCreated", notCreated)
    }

    /** The id given to creation id [ref] by an earlier Email/set of the same request. */
    private fun createdId(ref: String, responses: JSONArray): String? = (0 until responses.length())
        .mapNotNull { responses.getJSONArray(it).optJSONObject(1)?.optJSONObject("created")?.optJSONObject(ref)?.optString("id") }
        .lastOrNull()

    /** A folder as Mailbox/get gives it, with its message counts. */
    internal fun folderJson(box: MailService.Mailbox, folder: Folder): JSONObject {
        val inFolder = box.emails.values.filter { folder.id in it.mailboxIds }
        return JSONObject()
            .put("id", folder.id)
            .put("name", folder.name)
            .put("role", folder.role ?: JSONObject.NULL)
            .put("totalEmails", inFolder.size)
            .put("unreadEmails", inFolder.count { "\$seen" !in it.keywords })
    }

    /** The text filter of Email/query: [text] (lower case) is blank or in the subject, a body or an address. */
    internal fun matchesText(email: Email, text: String): Boolean =
        text.isEmpty() || listOf(email.subject, email.text, email.html.orEmpty(), (email.from + email.to + email.cc).joinToString(" "))
            .any { it.lowercase(Locale.ROOT).contains(text) }

    internal fun emailJson(email: Email, properties: Set<String>?, bodies: Boolean): JSONObject {
        fun addresses(list: List<String>) = list.toJsonArray { JSONObject().put("name", JSONObject.NULL).put("email", it) }
        fun part(id: String, type: String, value: String) = JSONObject().put("partId", id).put("blobId", "${email.id}.$id").put("type", type).put("size", value.toByteArray().size)
        // blobId is the email id and body parts get "id.1" or "id.2", none of which is kept in
        // box.blobs, so downloading them gives 404; each email is also its own thread.
        val all = mapOf<String, () -> Any>(
            "id" to { email.id },
            "blobId" to { email.id },
            "threadId" to { email.id },
            "mailboxIds" to { JSONObject().also { o -> email.mailboxIds.forEach { o.put(it, true) } } },
            "keywords" to { JSONObject().also { o -> email.keywords.forEach { o.put(it, true) } } },
            "size" to { email.size },
            "receivedAt" to { email.receivedAt.toString() },
            "from" to { addresses(email.from) },
            "to" to { addresses(email.to) },
            "cc" to { addresses(email.cc) },
            "bcc" to { addresses(email.bcc) },
            "subject" to { email.subject },
            "preview" to { (email.text.ifBlank { email.html.orEmpty().replace(Regex("<[^>]*>"), " ") }).replace(Regex("\\s+"), " ").trim().take(256) },
            "hasAttachment" to { email.attachments.isNotEmpty() },
            "header:Authentication-Results:asText" to { email.authResults ?: JSONObject.NULL },
            "textBody" to { JSONArray().put(part("1", "text/plain", email.text)) },
            "htmlBody" to { JSONArray().put(email.html?.let { part("2", "text/html", it) } ?: part("1", "text/plain", email.text)) },
            "attachments" to {
                email.attachments.toJsonArray {
                    JSONObject().put("blobId", it.blobId).put("name", it.name ?: JSONObject.NULL).put("type", it.type).put("size", it.size)
                        .put("cid", it.cid ?: JSONObject.NULL).put("disposition", "attachment")
                }
            },
            "bodyValues" to {
                JSONObject().also { o ->
                    if (bodies) {
                        o.put("1", JSONObject().put("value", email.text).put("isTruncated", false))
                        email.html?.let { o.put("2", JSONObject().put("value", it).put("isTruncated", false)) }
                    }
                }
            },
        )
        val wanted = properties ?: (all.keys - "header:Authentication-Results:asText").filter { bodies || it != "bodyValues" }
        return JSONObject().also { o -> wanted.forEach { key -> all[key]?.let { o.put(key, it()) } } }.put("id", email.id)
    }

    private fun addresses(json: JSONObject, key: String): List<String> =
        json.optJSONArray(key)?.let { a -> (0 until a.length()).mapNotNull { a.optJSONObject(it)?.optString("email")?.trim()?.takeIf { e -> '@' in e } } }.orEmpty()

    private fun used(box: MailService.Mailbox): Long = box.emails.values.sumOf { it.size.toLong() }

    private fun now(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)

    private fun newId(prefix: String) = prefix + UUID.randomUUID().toString().replace("-", "").take(12)
}
