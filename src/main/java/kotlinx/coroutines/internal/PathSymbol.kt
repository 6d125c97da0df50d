/*
 * Holds a classId and a symbol string whose meaning depends on which constructor ran: a bare
 * marker, a slash-joined path built from a parent, or the admin API base URL. getMe appends "/me"
 * to symbol and sends it through executeJson, which writes any JSON body, reads the response and
 * either returns the parsed 2xx body or throws a TuBodyAdminException chosen by status code. getMe
 * then turns that JSON or exception into an access state. The remaining companion helpers read
 * optional JSON fields as null, parse backup groups and metric histories, and URL-encode query
 * values and path segments.
 */
package kotlinx.coroutines.internal

import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackupGroup
import io.element.android.libraries.matrix.api.admin.TuBodyAdminException
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMetricPoint
import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.URLEncoder
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Общий класс для трёх вариантов, выбираемых по [classId]:
 * 0 — символ-маркер, 1 — путь с родителем, 2 — HTTP-клиент к admin API.
 */
open class PathSymbol {
    /**
     * Set by the constructor that ran: 0 for the single-string form, 1 for name plus parent, 2 for
     * the no-argument form; only toString branches on it.
     */
    @JvmField val classId: Int
    @JvmField val symbol: String

    constructor(name: String, parent: PathSymbol?) {
        classId = 1
        // A parent with symbol "a" and name "b" gives "a/b"; a null parent gives just "b".
        symbol = if (parent != null) parent.symbol + "/" + name else name
    }

    constructor(symbol: String) {
        classId = 0
        this.symbol = symbol
    }

    constructor() {
        classId = 2
        // Base URL that getMe extends with request paths.
        symbol = "https://chat-admin.example/api/admin/v1"
    }

    /** `GET /me`: проверить admin-токен и вернуть состояние доступа. */
    fun getMe(adminToken: String): TuBodyAdminAccessState {
        // Unauthorized and Forbidden are caught before the general Exception clause, so they yield
        // Denied; every other failure, including Conflict, ServiceUnavailable or a JSON parse
        // error, yields Unavailable.
        return try {
            val json = executeJson("GET", "$symbol/me", adminToken, null)
            // A 2xx body without "authorized" counts as false and gives Denied.
            if (json.optBoolean("authorized", false)) {
                // A missing "role" defaults to "owner", and a missing "user_id" becomes an empty
                // string.
                TuBodyAdminAccessState.Authorized(
                    userId = json.optString("user_id"),
                    role = json.optString("role", "owner"),
                    canDeactivate = json.optBoolean("can_deactivate", false),
                )
            } else {
                TuBodyAdminAccessState.Denied
            }
        } catch (_: TuBodyAdminException.Unauthorized) {
            TuBodyAdminAccessState.Denied
        } catch (_: TuBodyAdminException.Forbidden) {
            TuBodyAdminAccessState.Denied
        } catch (_: Exception) {
            TuBodyAdminAccessState.Unavailable
        }
    }

    /**
     * A marker with symbol "X" prints as "<X>"; the other variants fall back to Object.toString.
     */
    override fun toString(): String = when (classId) {
        0 -> "<$symbol>"
        else -> super.toString()
    }

    companion object {
        private val symbolAdminJson = "application/json; charset=utf-8"

        /** Один HTTP-вызов к admin API; ошибки мапятся в [TuBodyAdminException]. */
        @JvmStatic
        fun executeJson(
            method: String,
            url: String,
            adminToken: String,
            bodyJson: String?,
        ): JSONObject {
            val conn = TuBodyHttpSecurity.openSafeConnection(method, url, 8_000, adminToken)
            return try {
                conn.setRequestProperty("Accept", "application/json")
                // The output stream is only opened when there is a body, and use closes the writer
                // so the body is flushed before getResponseCode reads the reply.
                if (bodyJson != null) {
                    conn.setDoOutput(true)
                    conn.setRequestProperty("Content-Type", symbolAdminJson)
                    BufferedWriter(OutputStreamWriter(conn.getOutputStream(), Charsets.UTF_8), 8192).use { it.write(bodyJson) }
                }
                val code = conn.getResponseCode()
                val stream = if (code in 200..299) conn.getInputStream() else conn.getErrorStream()
                val text = TuBodyHttpSecurity.readBoundedUtf8(stream)
                // Текст ошибки из тела ответа, либо "HTTP <код>"
                val apiError = if (code in 200..299) "" else
                    (runCatching { JSONObject(text) }.getOrNull()?.optString("error") ?: "").ifBlank { "HTTP $code" }
                when {
                    // A blank 2xx body becomes an empty object; malformed JSON throws from here
                    // and is not wrapped by the catch clauses below.
                    code in 200..299 -> if (text.isBlank()) JSONObject() else JSONObject(text)
                    // apiError comes from the body's "error" field, so a 409 with
                    // {"error":"exists"} carries "exists", while a body without that field carries
                    // "HTTP 409".
                    code == 400 || code == 409 -> throw TuBodyAdminException.Conflict(apiError, null)
                    code == 401 -> throw TuBodyAdminException.Unauthorized()
                    code == 403 -> throw TuBodyAdminException.Forbidden(apiError, null)
                    code == 404 || code == 502 || code == 503 || code == 504 ->
                        throw TuBodyAdminException.ServiceUnavailable("Admin service unavailable", null)
                    else -> throw TuBodyAdminException.Conflict("Network error", IOException("Admin API HTTP $code"))
                }
            } catch (e: TuBodyAdminException) {
                // Mapped exceptions pass out unchanged before the IOException clause can rewrap
                // them.
                throw e
            } catch (e: IOException) {
                // Transport failures surface as Conflict with the message "Network error".
                throw TuBodyAdminException.Conflict("Network error", e)
            } finally {
                // Runs on every exit after the connection was opened.
                conn.disconnect()
            }
        }

        /**
         * Absent keys, JSON null and blank strings all give null, e.g. {"k":" "} yields null.
         */
        @JvmStatic
        fun optNullableStr(o: JSONObject, k: String): String? =
            if (!o.has(k) || o.isNull(k)) null else o.optString(k).takeIf { it.isNotBlank() }

        /**
         * A value that cannot be read as the requested number yields null instead of throwing.
         */
        @JvmStatic
        fun optNullableInt(o: JSONObject, k: String): Int? =
            if (!o.has(k) || o.isNull(k)) null else runCatching { o.getInt(k) }.getOrNull()

        @JvmStatic
        fun optNullableLong(o: JSONObject, k: String): Long? =
            if (!o.has(k) || o.isNull(k)) null else runCatching { o.getLong(k) }.getOrNull()

        @JvmStatic
        fun optNullableDouble(o: JSONObject, k: String): Double? =
            if (!o.has(k) || o.isNull(k)) null else runCatching { o.getDouble(k) }.getOrNull()

        @JvmStatic
        @JvmName("getBackups\$parseGroup")
        fun parseBackupGroup(client: PathSymbol, o: JSONObject?): TuBodyAdminBackupGroup? {
            // A missing group gives null, and a missing saved_count becomes 0.
            if (o == null) return null
            return TuBodyAdminBackupGroup(
                lastSuccessMillis = optNullableLong(o, "last_success_ms"),
                latestSizeBytes = optNullableLong(o, "latest_size_bytes"),
                savedCount = o.optInt("saved_count", 0),
            )
        }

        @JvmStatic
        fun parseHistory(arr: JSONArray?): ImmutableList<TuBodyAdminMetricPoint> {
            if (arr == null) return persistentListOf()
            val out = mutableListOf<TuBodyAdminMetricPoint>()
            // Entries that are not objects are skipped, and a point without ts_ms gets timestamp
            // 0.
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                out.add(
                    TuBodyAdminMetricPoint(
                        tsMillis = o.optLong("ts_ms", 0L),
                        cpuPercent = optNullableDouble(o, "cpu_percent"),
                        ramUsedBytes = optNullableLong(o, "ram_used_bytes"),
                        ramTotalBytes = optNullableLong(o, "ram_total_bytes"),
                        netRxBytes = optNullableLong(o, "net_rx_bytes"),
                        netTxBytes = optNullableLong(o, "net_tx_bytes"),
                        activeUsers = optNullableInt(o, "active_users_count"),
                    ),
                )
            }
            return out.toImmutableList()
        }

        /**
         * Form encoding, so "a b" becomes "a+b".
         */
        @JvmStatic
        fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

        /**
         * A literal "+" is already escaped as "%2B" by the encoder, so only spaces change here: "a
         * b" becomes "a%20b".
         */
        @JvmStatic
        fun encPath(path: String): String = URLEncoder.encode(path, "UTF-8").replace("+", "%20")
    }
}
