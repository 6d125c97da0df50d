/*
 * Calls a mail service's HTTP JSON API with a bearer token and turns its responses into account,
 * provision, address-change, admin-settings and previous-address models. me() fetches the current
 * account through requestJson and fills each field from JSON, using a default whenever a key is
 * missing. The companion parsers and parseProvision do the same for objects the caller has already
 * fetched. requestJson joins baseUrl and the path, sends the optional body, reads the success or
 * error stream, and maps failures to exceptions.
 */
package io.element.android.libraries.tubodymail

import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class HttpTuBodyMailApi {
    /**
     * Every request path in requestJson is appended to this value, and it also forms the default
     * jmapUrl.
     */
    val baseUrl: String = "https://mail.mailhost.example"

    /**
     * Missing keys fall back to defaults. For example, an absent quota_bytes gives 500 * 1024 *
     * 1024 = 524288000 bytes, and an absent or blank email becomes null.
     */
    fun me(accessToken: String): TuBodyMailAccount {
        val obj = requestJson("GET", "/api/mail/v1/me", accessToken)
        return TuBodyMailAccount(
            hasMailbox = obj.optBoolean("has_mailbox", false),
            email = obj.optString("email", "").ifBlank { null },
            quotaBytes = obj.optLong("quota_bytes", 500L * 1024 * 1024),
            suspended = obj.optBoolean("suspended", false),
            isOfficial = obj.optBoolean("is_official", false),
            dailySendLimit = obj.optInt("daily_send_limit", 30),
            serviceEnabled = obj.optBoolean("service_enabled", true),
            accessAllowed = obj.optBoolean("access_allowed", true),
            isOwner = obj.optBoolean("is_owner", false),
            domain = obj.optString("domain", "mailhost.example"),
            mailServer = obj.optString("mail_server", "mail.mailhost.example"),
            jmapUrl = obj.optString("jmap_url", "$baseUrl/jmap"),
            verifiedOfficialSenders = obj.optJSONArray("verified_official_senders").toLowerSet(),
            accessibleMailboxes = obj.optJSONArray("accessible_mailboxes").toAccessibleMailboxes(),
            personalEmail = obj.optString("personal_email", "").ifBlank { null },
            addressChange = obj.optJSONObject("address_change")?.let { parseAddressChange(it) },
            previousAddresses = parsePreviousAddresses(obj.optJSONArray("previous_addresses")),
        )
    }

    /**
     * getString throws JSONException when email is missing, so email is the one required key. A
     * blank initial_app_password becomes null.
     */
    fun parseProvision(obj: JSONObject): TuBodyMailProvisionResult =
        TuBodyMailProvisionResult(
            status = obj.optString("status", "created"),
            email = obj.getString("email"),
            quotaBytes = obj.optLong("quota_bytes", 500L * 1024 * 1024),
            mailServer = obj.optString("mail_server", "mail.mailhost.example"),
            jmapUrl = obj.optString("jmap_url", "$baseUrl/jmap"),
            appPassword = obj.optString("initial_app_password", "").ifBlank { null },
            verifiedOfficialSenders = obj.optJSONArray("verified_official_senders").toLowerSet(),
        )

    // Sends an authorized JSON request; non-2xx responses are mapped to TuBodyMailException.
    fun requestJson(
        method: String,
        path: String,
        accessToken: String,
        body: JSONObject? = null,
        headers: Map<String, String> = emptyMap(),
    ): JSONObject {
        // trimEnd keeps a trailing slash on baseUrl from doubling the leading slash of path.
        val connection = (URL("${baseUrl.trimEnd('/')}$path").openConnection() as HttpURLConnection).apply {
            requestMethod = method
            // Timeouts raise an IOException, which the generic catch turns into
            // `TuBodyMailException$Server`.
            connectTimeout = 10_000
            readTimeout = 20_000
            setRequestProperty("Authorization", "Bearer $accessToken")
            setRequestProperty("Accept", "application/json")
            // These headers are applied after the defaults, so passing Accept or Authorization
            // here replaces them.
            headers.forEach { (key, value) -> setRequestProperty(key, value) }
            if (body != null) {
                // doOutput has to be set before outputStream is requested, or the body cannot be
                // written.
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
        }
        try {
            if (body != null) {
                connection.outputStream.buffered().use { out ->
                    out.write(body.toString().toByteArray(Charsets.UTF_8))
                }
            }
            val code = connection.responseCode
            // errorStream may be null, and the null-safe chain then yields an empty payload.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val payload = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            // A blank or non-JSON payload becomes an empty object, so error mapping still has
            // defaults. For example, a 502 with an HTML body gives errcode HTTP_502 and the
            // fallback message containing 502.
            val obj = runCatching { if (payload.isBlank()) JSONObject() else JSONObject(payload) }.getOrDefault(JSONObject())
            if (code !in 200..299) {
                val errcode = obj.optString("errcode", "HTTP_$code")
                val error = obj.optString("error", "Ошибка почтового сервера ($code)")
                // Only 401 becomes Unauthorized. Every other non-2xx status, 403 and the
                // reserved-address errcode included, throws `TuBodyMailException$Server` with the
                // server's error text.
                when {
                    code == 401 -> throw `TuBodyMailException$Unauthorized`(error, null)
                    errcode == "TUBODY_MAIL_ADDRESS_RESERVED" -> throw `TuBodyMailException$Server`(error, null)
                    code == 403 -> throw `TuBodyMailException$Server`(error, null)
                    else -> throw `TuBodyMailException$Server`(error, null)
                }
            }
            return obj
        } catch (e: TuBodyMailException) {
            throw e
        } catch (e: Exception) {
            throw `TuBodyMailException$Server`("Нет связи с сервером TuBody Mail", e)
        } finally {
            // disconnect runs on success and on every thrown exception.
            connection.disconnect()
        }
    }

    /**
     * Non-object entries are skipped, and each field gets the same defaults as me(). Unlike
     * parsePreviousAddresses, entries with a blank email are kept.
     */
    private fun JSONArray?.toAccessibleMailboxes(): List<TuBodyMailAccessibleMailbox> {
        if (this == null) return emptyList()
        return (0 until length()).mapNotNull { index ->
            optJSONObject(index)?.let { item ->
                TuBodyMailAccessibleMailbox(
                    email = item.optString("email"),
                    quotaBytes = item.optLong("quota_bytes", 500L * 1024 * 1024),
                    suspended = item.optBoolean("suspended", false),
                    isOfficial = item.optBoolean("is_official", false),
                    dailySendLimit = item.optInt("daily_send_limit", 30),
                )
            }
        }
    }

    companion object {
        /**
         * When keys are absent, the defaults are 30 cooldown days, 180 reservation days,
         * next_change_at 0 and allowed false.
         */
        @JvmStatic
        fun parseAddressChange(obj: JSONObject): TuBodyMailAddressChangeStatus =
            TuBodyMailAddressChangeStatus(
                obj.optInt("cooldown_days", 30),
                obj.optInt("reservation_days", 180),
                obj.optLong("next_change_at", 0L),
                obj.optBoolean("allowed", false),
            )

        /**
         * When keys are absent, the defaults are 30 daily sends, 20 mailboxes, a 524288000-byte
         * quota and the service enabled.
         */
        @JvmStatic
        fun parseAdminSettings(obj: JSONObject): TuBodyMailAdminSettings =
            TuBodyMailAdminSettings(
                obj.optInt("daily_send_limit", 30),
                obj.optInt("max_mailboxes", 20),
                obj.optLong("default_quota_bytes", 500L * 1024 * 1024),
                obj.optBoolean("service_enabled", true),
            )

        @JvmStatic
        fun parsePreviousAddresses(array: JSONArray?): ArrayList<TuBodyMailPreviousAddress> {
            if (array == null) return ArrayList()
            // Non-object entries are dropped, and so are entries whose email is missing or blank.
            // A null array gives a new empty list.
            return (0 until array.length()).mapNotNull { index ->
                array.optJSONObject(index)?.let { item ->
                    TuBodyMailPreviousAddress(
                        item.optString("email"),
                        item.optLong("changed_at", 0L),
                        item.optLong("reserved_until", 0L),
                    )
                }
            }.filterTo(ArrayList()) { it.email.isNotBlank() }
        }
    }
}
