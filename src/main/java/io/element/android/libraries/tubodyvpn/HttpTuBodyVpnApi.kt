/*
 * Calls the TuBody VPN JSON API with a bearer token and turns replies into account and
 * registration models. With kind 3 the same class instead holds an Android keystore AES key. Every
 * call goes through request, which refuses non-HTTPS or unlisted hosts, sends optional JSON, reads
 * a size-capped reply and maps non-2xx statuses through mapError. The me and register methods then
 * read fields from the returned JSONObject.
 */
package io.element.android.libraries.tubodyvpn

import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$DeviceLimit`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$DeviceRevoked`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$Forbidden`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$InvalidRequest`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$NetworkError`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$NotAllowed`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$RateLimited`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$ServerError`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$ServiceDisabled`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnException$Unauthorized`
import android.security.keystore.KeyGenParameterSpec
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URI
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import kotlin.text.Charsets

class HttpTuBodyVpnApi(private val baseUrl: String = "https://api.example/api/vpn/v1") {
    /**
     * Kind 3 is the key holder of the mail credential store (the minifier merged it into this
     * class): [baseUrl] then carries the keystore alias that [secretKey] reads.
     */
    constructor(kind: Int) : this(if (kind == 3) MAIL_KEY_WRAP_ALIAS else "https://api.example/api/vpn/v1")

    /** The AES-256-GCM key stored under the alias in [baseUrl] in the Android keystore, made on first use. */
    fun secretKey(): SecretKey {
        // The keystore must be loaded before it can be queried. A key already stored under the
        // alias is returned as is.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getKey(baseUrl, null) as? SecretKey)?.let { return it }
        val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        // Purposes value 3 is the bitwise OR of the encrypt and decrypt purpose flags. Requiring
        // randomized encryption stops callers from supplying their own GCM IV when encrypting.
        keyGenerator.init(
            KeyGenParameterSpec.Builder(baseUrl, 3)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setKeySize(256)
                .setRandomizedEncryptionRequired(true).build(),
        )
        // The new key is stored under the alias, so later calls find it at the lookup above.
        return keyGenerator.generateKey()
    }

    fun me(accessToken: String): TuBodyVpnAccount {
        // Every field uses an opt read, so a missing key gives false, 0 or an empty string instead
        // of an error, and current_device stays null.
        val root = request("GET", "/me", accessToken, null)
        return TuBodyVpnAccount(
            access = TuBodyVpnAccess.Companion.fromWire(root.optString("access")),
            allowed = root.optBoolean("allowed"),
            serviceEnabled = root.optBoolean("service_enabled"),
            limits = parseLimits(root.optJSONObject("limits")),
            monthBytes = root.optLong("month_bytes"),
            devices = root.optInt("devices"),
            currentDevice = root.optJSONObject("current_device")?.let { parseDevice(it) },
            server = parseServer(root.optJSONObject("server")),
            serverOnline = root.optBoolean("server_online"),
        )
    }

    fun register(accessToken: String, publicKey: String, name: String): TuBodyVpnRegistration {
        val body = JSONObject()
            .put("public_key", publicKey)
            .put("name", name)
        val root = request("POST", "/devices", accessToken, body)
        // Unlike in me, these get reads throw JSONException for missing keys. They run after
        // request has returned, so that exception reaches the caller unwrapped rather than as
        // NetworkError.
        val device = parseDevice(root.getJSONObject("device"))
        val config = root.getJSONObject("config")
        val interfaceConfig = config.getJSONObject("interface")
        val peer = config.getJSONObject("peer")
        // A missing mtu defaults to 1280 and a missing persistent_keepalive to 25. The dns array
        // may be absent.
        return TuBodyVpnRegistration(
            device,
            TuBodyVpnTunnelConfig(
                interfaceConfig.getJSONArray("addresses").strings(),
                interfaceConfig.optJSONArray("dns").strings(),
                interfaceConfig.optInt("mtu", 1280),
                peer.getString("public_key"),
                peer.getString("endpoint"),
                peer.getJSONArray("allowed_ips").strings(),
                peer.optInt("persistent_keepalive", 25),
            ),
            parseServer(root.optJSONObject("server")),
        )
    }

    fun request(method: String, path: String, accessToken: String, body: JSONObject?): JSONObject {
        // The default base URL with path /me passes the check below. An instance built with kind 3
        // has a base value with no scheme, so it is refused here before any connection opens.
        val url = URI.create(baseUrl + path)
        val host = url.host.orEmpty().lowercase()
        // Only ever send the bearer token to the TuBody server over HTTPS.
        if (url.scheme != "https" || host !in ALLOWED_HOSTS) {
            throw `TuBodyVpnException$NetworkError`("Network error", IOException("Refusing request outside the TuBody server"))
        }
        val connection = try {
            (url.toURL().openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = 10_000
                readTimeout = 15_000
                // A 3xx reply is not followed. It reaches mapError and, unless it carries a known
                // errcode, becomes ServerError, for example "Server error 302".
                instanceFollowRedirects = false
                useCaches = false
                setRequestProperty("Authorization", "Bearer $accessToken")
                setRequestProperty("Accept", "application/json")
            }
        } catch (cause: IOException) {
            throw `TuBodyVpnException$NetworkError`("Network error", cause)
        }
        try {
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // The body must be written before responseCode is read, because reading the status
                // sends the request.
                OutputStreamWriter(connection.outputStream, Charsets.UTF_8).buffered().use {
                    it.write(body.toString())
                }
            }
            val status = connection.responseCode
            // errorStream can be null. In that case readBounded returns an empty string.
            val text = readBounded(
                if (status in 200..299) connection.inputStream else connection.errorStream,
            )
            if (status !in 200..299) throw mapError(status, text)
            // A blank 2xx body gives an empty object, whose opt reads return defaults. Non-JSON
            // text throws, and the generic catch below wraps it as NetworkError.
            return if (text.isBlank()) JSONObject() else JSONObject(text)
        } catch (exception: TuBodyVpnException) {
            // Errors from mapError are rethrown unchanged so the generic catch does not rewrap
            // them.
            throw exception
        } catch (cause: Exception) {
            throw `TuBodyVpnException$NetworkError`("Network error", cause)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val MAIL_KEY_WRAP_ALIAS = "tubody_mail_key_wrap"
        /**
         * Hosts are compared exactly after lowercasing, so subdomains are rejected.
         */
        private val ALLOWED_HOSTS = setOf("api.example")

        private fun readBounded(stream: InputStream?): String {
            if (stream == null) return ""
            val output = ByteArrayOutputStream()
            stream.use {
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val read = it.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    // The check runs after each write, so up to one extra buffer can be read past
                    // the limit before failing. request wraps this IOException as NetworkError.
                    if (output.size() > MAX_RESPONSE_BYTES) throw IOException("Response too large")
                }
            }
            return output.toString("UTF-8")
        }

        private fun mapError(status: Int, body: String): TuBodyVpnException {
            val code = try {
                // An empty or non-JSON body leaves code empty, so the status alone decides.
                JSONObject(body).optString("errcode")
            } catch (_: Throwable) {
                ""
            }
            // Order matters: 401 beats any errcode, and known errcodes beat the status. A 403
            // carrying TUBODY_VPN_DEVICE_LIMIT becomes DeviceLimit, not Forbidden. A 400 with
            // errcode X becomes InvalidRequest("X"), and a 400 without one becomes
            // InvalidRequest("HTTP 400").
            return when {
                status == 401 -> `TuBodyVpnException$Unauthorized`()
                code == "TUBODY_VPN_NOT_ALLOWED" -> `TuBodyVpnException$NotAllowed`("VPN access is not granted", null)
                code == "TUBODY_VPN_SERVICE_DISABLED" -> `TuBodyVpnException$ServiceDisabled`("VPN is temporarily disabled", null)
                code == "TUBODY_VPN_REVOKED" -> `TuBodyVpnException$DeviceRevoked`("This device was revoked", null)
                code == "TUBODY_VPN_DEVICE_LIMIT" -> `TuBodyVpnException$DeviceLimit`("Device limit reached", null)
                status == 403 -> `TuBodyVpnException$Forbidden`("Forbidden", null)
                status == 429 -> `TuBodyVpnException$RateLimited`("Too many requests", null)
                status in 400..499 -> `TuBodyVpnException$InvalidRequest`(code.ifBlank { "HTTP $status" }, null)
                else -> `TuBodyVpnException$ServerError`("Server error $status", null)
            }
        }

        /**
         * 512 * 1024 = 524288 bytes.
         */
        private const val MAX_RESPONSE_BYTES = 512 * 1024
    }
}
