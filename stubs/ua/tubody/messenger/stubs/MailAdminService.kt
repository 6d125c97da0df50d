// Stand-in: the operator (admin) side of the mail API (https://mail.mailhost.example/api/mail/v1/operator)
// of the local server, in memory: the mail domain's mailboxes (service mailboxes with their
// members), their aliases, the reserved names and which users may have mail. Paths and fields are
// those of the app's operator client (overview, settings, access, aliases/add, mailboxes,
// service-mailboxes, reserved-names, inspect). The mailboxes are
// kept here for the whole mail side: the user mail API reads and adds them through [mailboxes].
// Inspection: an operator who gives their own account password (that of the homeserver account)
// and a reason gets a read-only inspect token for one user mailbox (MailService's, with its
// folders and messages) for a limited time; each start is kept in the audit list of the overview.
package ua.tubody.messenger.stubs

import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.json.JSONObject
import java.security.SecureRandom

object MailAdminService : LocalService("mail.mailhost.example", "/api/mail/v1/operator") {
    const val DOMAIN = "mail.example"
    private const val MAIL_SERVER = "mail.mailhost.example"
    private const val DEFAULT_QUOTA_BYTES = 500L * 1024 * 1024
    private const val DEFAULT_DAILY_SEND_LIMIT = 30
    private const val MAX_ALIASES = 5
    private val LOCAL_PART = Regex("^[a-z0-9](?:[a-z0-9._\\-]{0,62}[a-z0-9])?$")

    /** The mailbox names every mail domain keeps for itself (RFC 2142). */
    private val BUILTIN_RESERVED = setOf("abuse", "postmaster", "hostmaster", "webmaster", "noc", "security", "admin", "root")
    private const val PASSWORD_ALPHABET = "abcdefghijkmnopqrstuvwxyz23456789"
    private const val INSPECT_TTL_MS = 30L * 60 * 1000

    /** The message fields an inspection reads: those of a list row, and with bodies those of the opened message. */
    private val SUMMARY_FIELDS = setOf("id", "mailboxIds", "keywords", "size", "receivedAt", "from", "to", "subject", "preview", "hasAttachment", "header:Authentication-Results:asText")
    private val DETAIL_FIELDS = SUMMARY_FIELDS + setOf("cc", "bcc", "textBody", "htmlBody", "attachments", "bodyValues")

    /** An open inspection: which operator reads which mailbox, until when. */
    private class Inspection(val operator: String, val email: String, val expiresAt: Long)

    class Mailbox(
        val id: Long,
        val email: String,
        val ownerUserId: String?,
        var quotaBytes: Long,
        var dailySendLimit: Int,
        val members: List<String>,
        val createdBy: String,
        val createdAt: Long,
        var appPassword: String,
    ) {
        val aliases = mutableListOf<String>()
        var suspended = false
        var isOfficial = false
    }

    /** email -> mailbox. */
    val mailboxes = linkedMapOf<String, Mailbox>()

    /** Users refused mail by an operator (everybody else may have a mailbox). */
    private val denied = mutableSetOf<String>()

    /** The operator's settings of the mail service, as the API gives them. */
    private var settings = defaultSettings()

    private fun defaultSettings() = JSONObject().put("daily_send_limit", DEFAULT_DAILY_SEND_LIMIT).put("default_quota_bytes", DEFAULT_QUOTA_BYTES)

    /** Names reserved by an operator: name -> (added by, when). */
    private val reserved = linkedMapOf<String, Pair<String, Long>>()
    private var nextId = 1L
    private val random = SecureRandom()

    /** inspect token -> inspection. */
    private val inspections = mutableMapOf<String, Inspection>()

    /** The operators' audited actions, oldest first. */
    private val audit = mutableListOf<JSONObject>()
    private var nextAuditId = 1L

    override fun reset() {
        mailboxes.clear()
        denied.clear()
        reserved.clear()
        settings = defaultSettings()
        nextId = 1L
        inspections.clear()
        audit.clear()
        nextAuditId = 1L
    }

    /** Whether [local] (a local part) is reserved: a built-in name or one an operator added. */
    @Synchronized
    fun isReserved(local: String): Boolean = local in BUILTIN_RESERVED || local in reserved

    /** Whether an operator lets this user have mail. */
    @Synchronized
    fun mailAllowed(userId: String): Boolean = userId !in denied

    init {
        on("POST", "/access") { call ->
            call.admin()
            val body = call.json()
            val userId = body.optString("tubody_user_id").ifBlank { throw HttpError(400, "M_MISSING_PARAM", "tubody_user_id is required") }
            if (body.optBoolean("allowed", false)) denied.remove(userId) else denied.add(userId)
            mailboxes.values.filter { it.ownerUserId == userId }.forEach { it.suspended = userId in denied }
            ok()
        }
        on("POST", "/aliases/add") { call ->
            call.admin()
            val body = call.json()
            val mailbox = mailboxes[body.optString("email").trim().lowercase()] ?: throw HttpError(404, "M_NOT_FOUND", "No such mailbox")
            val alias = address(body.optString("alias"))
            if (mailbox.aliases.size >= MAX_ALIASES) throw HttpError(409, "M_LIMIT_EXCEEDED", "At most $MAX_ALIASES aliases per mailbox")
            claim(alias)
            mailbox.aliases += alias
            ok(JSONObject().put("email", mailbox.email).put("aliases", mailbox.aliases.toJsonArray { it }))
        }
        on("GET", "/overview") { call ->
            call.admin()
            val query = call.queryParam("q").orEmpty().trim().lowercase()
            // The operator's mailboxes and the users' own (the user mail API's), as one list.
            val all = mailboxes.values.map {
                JSONObject().put("id", it.id).put("tubody_user_id", it.ownerUserId.orEmpty()).put("email", it.email)
                    .put("quota_bytes", it.quotaBytes).put("suspended", it.suspended).put("is_official", it.isOfficial)
                    .put("daily_send_limit", it.dailySendLimit).put("aliases", it.aliases.toJsonArray { alias -> alias }).put("created_by", it.createdBy).put("created_at", it.createdAt)
            } + synchronized(MailService) { MailService.mailboxes.toList() }.map {
                JSONObject().put("tubody_user_id", it.owner).put("email", it.email).put("quota_bytes", it.quotaBytes)
                    .put("suspended", it.suspended).put("is_official", it.isOfficial).put("daily_send_limit", it.dailySendLimit)
            }
            val shown = all.filter { query.isEmpty() || query in it.getString("email") || query in it.getString("tubody_user_id").lowercase() }
            val names = BUILTIN_RESERVED.map { JSONObject().put("name", it).put("added_by", "").put("created_at", 0L).put("is_builtin", true) } +
                reserved.map { (name, added) -> JSONObject().put("name", name).put("added_by", added.first).put("created_at", added.second).put("is_builtin", false) }
            ok(
                JSONObject()
                    .put("domain", DOMAIN)
                    .put("total_mailboxes", all.size)
                    .put("active_mailboxes", all.count { !it.getBoolean("suspended") })
                    .put("suspended_mailboxes", all.count { it.getBoolean("suspended") })
                    .put("can_inspect_mail", true)
                    .put("settings", settings)
                    .put("mailboxes", shown.toJsonArray { it })
                    .put("reserved_names", names.toJsonArray { it })
                    .put("audit", audit.asReversed().toJsonArray { it }),
            )
        }
        on("POST", "/inspect/start") { call ->
            val operator = call.admin()
            val body = call.json()
            val account = InMemoryHomeserver.forServer("homeserver.example").findAccount(operator)
            if (account == null || body.optString("password") != account.password) throw HttpError(401, "M_FORBIDDEN", "Invalid password")
            val reason = body.optString("reason").trim().ifEmpty { throw HttpError(400, "M_MISSING_PARAM", "A reason is required") }
            val email = synchronized(MailService) { MailService.find(body.optString("email")) }?.email
                ?: throw HttpError(404, "M_NOT_FOUND", "No such mailbox")
            val token = newPassword(32)
            val now = System.currentTimeMillis()
            inspections.values.removeAll { it.expiresAt <= now }
            inspections[token] = Inspection(operator, email, now + INSPECT_TTL_MS)
            audit += JSONObject().put("id", nextAuditId++).put("created_at", now).put("actor", operator)
                .put("action", "inspect.start").put("target", email).put("details", reason)
            ok(JSONObject().put("inspect_token", token).put("target_email", email).put("expires_at", now + INSPECT_TTL_MS).put("read_only", true))
        }
        on("GET", "/inspect/folders") { call ->
            val box = inspected(call)
            ok(JSONObject().put("folders", synchronized(MailService) { box.folders.toJsonArray { JmapService.folderJson(box, it) } }))
        }
        on("GET", "/inspect/messages") { call ->
            val box = inspected(call)
            val folder = call.queryParam("mailbox_id")
            val text = call.queryParam("q").orEmpty().trim().lowercase()
            val found = synchronized(MailService) {
                box.emails.values.filter { (folder == null || folder in it.mailboxIds) && JmapService.matchesText(it, text) }
                    .sortedByDescending { it.receivedAt }
                    .map { JmapService.emailJson(it, SUMMARY_FIELDS, false) }
            }
            ok(JSONObject().put("messages", found.toJsonArray { it }))
        }
        on("GET", "/inspect/message") { call ->
            val box = inspected(call)
            val email = synchronized(MailService) { box.emails[call.queryParam("message_id")]?.let { JmapService.emailJson(it, DETAIL_FIELDS, true) } }
                ?: throw HttpError(404, "M_NOT_FOUND", "No such message")
            ok(JSONObject().put("message", email))
        }
        on("GET", "/inspect/attachment") { call ->
            val box = inspected(call)
            val blobId = call.queryParam("blob_id").orEmpty()
            synchronized(MailService) {
                val bytes = box.blobs[blobId] ?: throw HttpError(404, "M_NOT_FOUND", "No such attachment")
                val type = box.emails.values.flatMap { it.attachments }.firstOrNull { it.blobId == blobId }?.type ?: "application/octet-stream"
                Reply(200, bytes, type)
            }
        }
        on("POST", "/reserved-names") { call ->
            val admin = call.admin()
            val name = address(call.json().optString("name")).substringBefore('@')
            claim("$name@$DOMAIN")
            reserved[name] = admin to System.currentTimeMillis()
            ok()
        }
        on("DELETE", "/reserved-names") { call ->
            call.admin()
            val name = call.queryParam("name").orEmpty().trim().lowercase()
            if (name in BUILTIN_RESERVED) throw HttpError(403, "M_FORBIDDEN", "Built-in names stay reserved")
            reserved.remove(name) ?: throw HttpError(404, "M_NOT_FOUND", "Not reserved")
            ok()
        }
        on("POST", "/mailboxes") { call ->
            val admin = call.admin()
            val body = call.json()
            val userId = body.optString("tubody_user_id").trim().ifBlank { throw HttpError(400, "M_MISSING_PARAM", "tubody_user_id is required") }
            if (!mailAllowed(userId)) throw HttpError(403, "M_FORBIDDEN", "Mail is not allowed for this user")
            val email = address(body.optString("address"))
            claim(email)
            val quota = if (body.has("quota_bytes")) body.getLong("quota_bytes") else DEFAULT_QUOTA_BYTES
            val limit = if (body.has("daily_send_limit")) body.getInt("daily_send_limit") else DEFAULT_DAILY_SEND_LIMIT
            if (quota <= 0 || limit < 0) throw HttpError(400, "M_INVALID_PARAM", "Quota and send limit must be positive")
            val mailbox = Mailbox(nextId++, email, userId, quota, limit, emptyList(), admin, System.currentTimeMillis(), newPassword())
            mailbox.isOfficial = body.optBoolean("is_official", false)
            mailboxes[email] = mailbox
            created(mailbox)
        }
        on("PATCH", "/mailboxes") { call ->
            call.admin()
            val body = call.json()
            val email = body.optString("email").trim().lowercase()
            val own = mailboxes[email]
            val users = synchronized(MailService) { MailService.find(email) }
            if (own == null && users == null) throw HttpError(404, "M_NOT_FOUND", "No such mailbox")
            if (body.has("quota_bytes")) {
                if (body.getLong("quota_bytes") <= 0) throw HttpError(400, "M_INVALID_PARAM", "Quota must be positive")
                own?.quotaBytes = body.getLong("quota_bytes")
            }
            if (body.has("daily_send_limit")) {
                own?.dailySendLimit = body.getInt("daily_send_limit")
                users?.dailySendLimit = body.getInt("daily_send_limit")
            }
            if (body.has("suspended")) {
                own?.suspended = body.getBoolean("suspended")
                users?.suspended = body.getBoolean("suspended")
            }
            if (body.has("is_official")) {
                own?.isOfficial = body.getBoolean("is_official")
                users?.isOfficial = body.getBoolean("is_official")
            }
            ok()
        }
        on("DELETE", "/mailboxes") { call ->
            call.admin()
            val email = call.queryParam("email").orEmpty().trim().lowercase()
            val removed = (mailboxes.remove(email) != null) or synchronized(MailService) { MailService.mailboxes.removeAll { it.email == email } }
            if (!removed) throw HttpError(404, "M_NOT_FOUND", "No such mailbox")
            ok()
        }
        on("PUT", "/settings") { call ->
            call.admin()
            val body = call.json()
            body.keys().forEach { key -> settings.put(key, body.get(key)) }
            ok(settings)
        }
        on("POST", "/service-mailboxes") { call ->
            val admin = call.admin()
            val body = call.json()
            val email = address(body.optString("address"))
            claim(email)
            val quota = if (body.has("quota_bytes")) body.getLong("quota_bytes") else DEFAULT_QUOTA_BYTES
            val limit = if (body.has("daily_send_limit")) body.getInt("daily_send_limit") else DEFAULT_DAILY_SEND_LIMIT
            if (quota <= 0 || limit < 0) throw HttpError(400, "M_INVALID_PARAM", "Quota and send limit must be positive")
            val members = body.optJSONArray("members")?.let { array -> (0 until array.length()).map { array.getString(it) } }.orEmpty()
            val mailbox = Mailbox(nextId++, email, null, quota, limit, members, admin, System.currentTimeMillis(), newPassword())
            mailboxes[email] = mailbox
            created(mailbox)
        }
    }

    /** The mailbox of the call's email, when the call's inspect token is the calling operator's live inspection of it. */
    private fun inspected(call: Call): MailService.Mailbox {
        val operator = call.admin()
        val inspection = inspections[call.headers["x-mail-inspect-token"]]
        val email = call.queryParam("email").orEmpty().trim()
        if (inspection == null || inspection.operator != operator || inspection.expiresAt <= System.currentTimeMillis()) {
            throw HttpError(403, "M_FORBIDDEN", "No open inspection")
        }
        if (!inspection.email.equals(email, ignoreCase = true)) throw HttpError(403, "M_FORBIDDEN", "The inspection is of another mailbox")
        return synchronized(MailService) { MailService.find(email) } ?: throw HttpError(404, "M_NOT_FOUND", "No such mailbox")
    }

    /** A local part or a full address of the mail domain, as a lower-case full address. */
    private fun address(raw: String): String {
        val value = raw.trim().lowercase()
        val local = if ('@' in value) value.substringBefore('@').also {
            if (value.substringAfter('@') != DOMAIN) throw HttpError(400, "M_INVALID_PARAM", "Only @$DOMAIN addresses")
        } else value
        if (!LOCAL_PART.matches(local)) throw HttpError(400, "M_INVALID_PARAM", "Invalid address")
        return "$local@$DOMAIN"
    }

    /** Refuses an address that is reserved or already a mailbox or alias. */
    private fun claim(email: String) {
        val local = email.substringBefore('@')
        if (isReserved(local)) throw HttpError(409, "TUBODY_MAIL_ADDRESS_RESERVED", "Address is reserved")
        if (email in mailboxes || mailboxes.values.any { email in it.aliases }) throw HttpError(409, "M_IN_USE", "Address is taken")
    }

    private fun created(mailbox: Mailbox) = ok(
        JSONObject()
            .put("status", "created")
            .put("email", mailbox.email)
            .put("quota_bytes", mailbox.quotaBytes)
            .put("mail_server", MAIL_SERVER)
            .put("jmap_url", "https://$MAIL_SERVER/jmap")
            .put("initial_app_password", mailbox.appPassword),
    )

    private fun newPassword(length: Int = 20): String = (1..length).map { PASSWORD_ALPHABET[random.nextInt(PASSWORD_ALPHABET.length)] }.joinToString("")
}
