// Stand-in: the mail HTTP API (https://mail.mailhost.example/api/mail/v1) of the local server, in
// memory: address availability and provisioning, who owns which mailbox, its quota and limits,
// address changes with their cooldown and the reservation of old addresses. The mailboxes' folders
// and messages live here too and are served over JMAP by JmapService (and to an inspecting operator
// by MailAdminService).
package ua.tubody.messenger.stubs

import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

object MailService : LocalService("mail.mailhost.example", "/api/mail/v1") {
    const val DOMAIN = "mailhost.example"
    const val JMAP_HOST = "mail.corp.example"
    private const val DAY = 24L * 60 * 60 * 1000
    private const val COOLDOWN_DAYS = 30
    private const val RESERVATION_DAYS = 180
    private val LOCAL_PART = Regex("[a-z0-9](?:[a-z0-9._-]{1,30}[a-z0-9])")

    class Address(val email: String, val changedAt: Long, val reservedUntil: Long)

    class Mailbox(var email: String, val owner: String, var password: String, val accountId: String, val quotaBytes: Long) {
        var suspended = false
        var isOfficial = false
        var dailySendLimit = 30
        var nextChangeAt = 0L
        val previous = mutableListOf<Address>()
        val folders = mutableListOf<JmapService.Folder>()
        val emails = linkedMapOf<String, JmapService.Email>()
        val blobs = mutableMapOf<String, ByteArray>()
        val sentAt = mutableListOf<Long>()
    }

    val mailboxes = mutableListOf<Mailbox>()
    val officialSenders = mutableSetOf<String>()
    private var nextAccount = 1

    override fun reset() = synchronized(this) {
        mailboxes.clear()
        officialSenders.clear()
        nextAccount = 1
    }

    /** Opens a mailbox for a user (what provisioning does) with the usual folders. */
    fun addMailbox(owner: String, email: String, password: String, quotaBytes: Long = 500L * 1024 * 1024): Mailbox = synchronized(this) {
        require(find(email) == null) { "$email exists" }
        Mailbox(email.lowercase(Locale.ROOT), owner, password, "acc${nextAccount++}", quotaBytes).also { box ->
            listOf("inbox" to "Входящие", "drafts" to "Черновики", "sent" to "Отправленные", "archive" to "Архив", "junk" to "Спам", "trash" to "Корзина")
                .forEachIndexed { i, (role, name) -> box.folders += JmapService.Folder("f${i + 1}", name, role) }
            mailboxes += box
        }
    }

    /** Mail from outside arriving in a mailbox's inbox. */
    fun deliver(to: String, from: String, subject: String, text: String, html: String? = null, authResults: String? = null): String? =
        synchronized(this) { find(to)?.let { JmapService.receive(it, from, listOf(to), subject, text, html, authResults) } }

    fun find(email: String): Mailbox? = mailboxes.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    private fun reservedBy(email: String, now: Long): Mailbox? =
        mailboxes.firstOrNull { box -> box.previous.any { it.email == email && it.reservedUntil > now } }

    init {
        on("GET", "/me") { call ->
            val userId = call.user()
            val own = mailboxes.firstOrNull { it.owner == userId }
            val json = JSONObject()
                .put("has_mailbox", own != null)
                .put("is_owner", own != null)
                .put("service_enabled", true)
                .put("access_allowed", true)
                .put("domain", DOMAIN)
                .put("mail_server", JMAP_HOST)
                .put("jmap_url", "https://$JMAP_HOST/jmap")
                .put("verified_official_senders", JSONArray(officialSenders.sorted()))
                .put("accessible_mailboxes", mailboxes.filter { it.owner == userId }.toJsonArray(::mailboxJson))
            if (own != null) {
                val fields = mailboxJson(own)
                fields.keys().forEach { json.put(it, fields.get(it)) }
                json.put("personal_email", own.email)
                    .put("address_change", addressChangeJson(own))
                    .put("previous_addresses", own.previous.toJsonArray(::addressJson))
            }
            ok(json)
        }
        on("GET", "/availability") { call ->
            call.user()
            val input = call.queryParam("address").orEmpty().trim().lowercase(Locale.ROOT)
            val local = if ('@' in input) input.substringBefore('@') else input
            val email = "$local@$DOMAIN"
            val (errcode, error) = when {
                '@' in input && input.substringAfter('@') != DOMAIN || !LOCAL_PART.matches(local) ->
                    "TUBODY_MAIL_INVALID_ADDRESS" to "Недопустимый адрес"
                find(email) != null -> "TUBODY_MAIL_ADDRESS_TAKEN" to "Адрес занят"
                reservedBy(email, System.currentTimeMillis()) != null -> "TUBODY_MAIL_ADDRESS_RESERVED" to "Адрес зарезервирован"
                else -> null to null
            }
            val json = JSONObject().put("available", errcode == null).put("normalized", local).put("email", email)
            if (errcode != null) json.put("errcode", errcode).put("error", error)
            ok(json)
        }
        on("POST", "/provision") { call ->
            val userId = call.user()
            if (mailboxes.any { it.owner == userId }) throw HttpError(409, "TUBODY_MAIL_ALREADY_PROVISIONED", "Ящик уже создан")
            val input = call.json().optString("address").trim().lowercase(Locale.ROOT)
            val local = if ('@' in input) input.substringBefore('@') else input
            if ('@' in input && input.substringAfter('@') != DOMAIN || !LOCAL_PART.matches(local)) {
                throw HttpError(400, "TUBODY_MAIL_INVALID_ADDRESS", "Недопустимый адрес")
            }
            val email = "$local@$DOMAIN"
            if (find(email) != null) throw HttpError(409, "TUBODY_MAIL_ADDRESS_TAKEN", "Адрес занят")
            if (reservedBy(email, System.currentTimeMillis()) != null || MailAdminService.isReserved(local)) throw HttpError(409, "TUBODY_MAIL_ADDRESS_RESERVED", "Адрес зарезервирован")
            val password = java.util.UUID.randomUUID().toString()
            val box = addMailbox(userId, email, password)
            ok(
                JSONObject()
                    .put("status", "created")
                    .put("email", box.email)
                    .put("quota_bytes", box.quotaBytes)
                    .put("mail_server", JMAP_HOST)
                    .put("jmap_url", "https://$JMAP_HOST/jmap")
                    .put("initial_app_password", password)
                    .put("verified_official_senders", JSONArray(officialSenders.sorted())),
            )
        }
        on("POST", "/address/change") { call ->
            val userId = call.user()
            val body = call.json()
            val current = body.optString("current_email").trim()
            val box = mailboxes.firstOrNull { it.owner == userId && (current.isEmpty() || it.email.equals(current, ignoreCase = true)) }
                ?: throw HttpError(404, "TUBODY_MAIL_NO_MAILBOX", "Почтовый ящик не найден")
            val now = System.currentTimeMillis()
            if (now < box.nextChangeAt) throw HttpError(429, "TUBODY_MAIL_CHANGE_COOLDOWN", "Адрес можно менять раз в $COOLDOWN_DAYS дней")
            val input = body.optString("address").trim().lowercase(Locale.ROOT)
            val local = if ('@' in input) input.substringBefore('@') else input
            if ('@' in input && input.substringAfter('@') != DOMAIN || !LOCAL_PART.matches(local)) {
                throw HttpError(400, "TUBODY_MAIL_INVALID_ADDRESS", "Недопустимый адрес")
            }
            val email = "$local@$DOMAIN"
            if (email == box.email) throw HttpError(400, "TUBODY_MAIL_SAME_ADDRESS", "Это текущий адрес")
            if (find(email) != null) throw HttpError(409, "TUBODY_MAIL_ADDRESS_TAKEN", "Адрес занят")
            val holder = reservedBy(email, now)
            if (holder != null && holder !== box) throw HttpError(409, "TUBODY_MAIL_ADDRESS_RESERVED", "Адрес зарезервирован")
            val previousEmail = box.email
            box.previous.removeAll { it.email == email }
            box.previous += Address(previousEmail, now, now + RESERVATION_DAYS * DAY)
            box.email = email
            box.nextChangeAt = now + COOLDOWN_DAYS * DAY
            ok(
                JSONObject()
                    .put("email", email)
                    .put("previous_email", previousEmail)
                    .put("address_change", addressChangeJson(box))
                    .put("previous_addresses", box.previous.toJsonArray(::addressJson)),
            )
        }
    }

    private fun mailboxJson(box: Mailbox) = JSONObject()
        .put("email", box.email)
        .put("quota_bytes", box.quotaBytes)
        .put("suspended", box.suspended)
        .put("is_official", box.isOfficial)
        .put("daily_send_limit", box.dailySendLimit)

    private fun addressChangeJson(box: Mailbox) = JSONObject()
        .put("allowed", System.currentTimeMillis() >= box.nextChangeAt)
        .put("next_change_at", box.nextChangeAt)
        .put("cooldown_days", COOLDOWN_DAYS)
        .put("reservation_days", RESERVATION_DAYS)

    private fun addressJson(address: Address) = JSONObject()
        .put("email", address.email)
        .put("changed_at", address.changedAt)
        .put("reserved_until", address.reservedUntil)
}
