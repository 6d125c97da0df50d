// Stand-in: the update server of the in-app update (https://updates.example/updates/v1/stable)
// of the local server, in memory. It answers the signed manifest of the last published release
// and serves its APK (whole or from a Range). It signs with a key of its own made at start: it
// cannot sign with the app's key, so the app refuses what it offers.
package ua.tubody.messenger.stubs

import org.json.JSONObject
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Base64

object UpdateService : LocalService("updates.example", "/updates/v1/stable") {
    private class Release(
        val applicationId: String,
        val versionCode: Long,
        val versionName: String,
        val apk: ByteArray,
        val sha256: String,
        val notes: String,
        val minimumVersionCode: Long,
        val notify: Boolean,
        val releasedAt: Long,
        val patches: List<Patch>,
    )

    /** A patch (format "copy-v1", made by the publisher) that rebuilds the release from an installed APK. */
    class Patch(val sourceVersionCode: Long, val sourceSha256: String, val bytes: ByteArray) {
        val sha256: String = sha256(bytes)
    }

    /** The server's own signing key (P-256, as the app's manifests use). */
    val keyPair: KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    private var release: Release? = null
    private var sequence = 0L

    override fun reset() = synchronized(this) {
        release = null
        sequence = 0L
    }

    /** Offers [apk] as the new stable release; returns its SHA-256 (hex). */
    fun publish(
        applicationId: String,
        versionCode: Long,
        versionName: String,
        apk: ByteArray,
        notes: String = "",
        minimumVersionCode: Long = 0L,
        notify: Boolean = true,
        patches: List<Patch> = emptyList(),
    ): String = synchronized(this) {
        val sha256 = sha256(apk)
        release = Release(applicationId, versionCode, versionName, apk, sha256, notes, minimumVersionCode, notify, System.currentTimeMillis() / 1000L, patches)
        sequence++
        sha256
    }

    private fun sha256(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    init {
        on("GET", "/manifest") { _ ->
            val current = release ?: return@on Reply(204, "")
            val now = System.currentTimeMillis() / 1000L
            val payload = JSONObject()
                .put("schema", 1)
                .put("applicationId", current.applicationId)
                .put("channel", "stable")
                .put("sequence", sequence)
                .put("versionCode", current.versionCode)
                .put("minimumVersionCode", current.minimumVersionCode)
                .put("versionName", current.versionName)
                .put("size", current.apk.size.toLong())
                .put("sha256", current.sha256)
                .put("notes", current.notes)
                .put("issuedAt", now)
                .put("releasedAt", current.releasedAt)
                .put("expiresAt", now + 86_400L)
                .put("notify", current.notify)
                .put(
                    "deltas",
                    current.patches.toJsonArray { patch ->
                        JSONObject()
                            .put("algorithm", "copy-v1")
                            .put("sourceVersionCode", patch.sourceVersionCode)
                            .put("sourceSha256", patch.sourceSha256)
                            .put("size", patch.bytes.size.toLong())
                            .put("sha256", patch.sha256)
                    },
                )
                .toString()
                .toByteArray(Charsets.UTF_8)
            val signature = Signature.getInstance("SHA256withECDSA").run {
                initSign(keyPair.private)
                update(payload)
                sign()
            }
            val encoder = Base64.getEncoder()
            ok(JSONObject().put("payload", encoder.encodeToString(payload)).put("signature", encoder.encodeToString(signature)))
        }
        on("GET", "/apk/{versionCode}/{sha256}") { call ->
            artifact(call) { current, sha256 -> current.apk.takeIf { current.sha256 == sha256 } }
        }
        on("GET", "/patch/{versionCode}/{sha256}") { call ->
            artifact(call) { current, sha256 -> current.patches.firstOrNull { it.sha256 == sha256 }?.bytes }
        }
    }

    /** The artifact of the current release named by the path, whole or from the "Range: bytes=N-" asked. */
    private fun artifact(call: Call, find: (Release, String) -> ByteArray?): Reply {
        val current = release?.takeIf { call.param("versionCode") == it.versionCode.toString() }
        val bytes = current?.let { find(it, call.param("sha256")) } ?: throw HttpError(404, "M_NOT_FOUND", "No such artifact")
        val size = bytes.size
        val start = call.headers["range"]?.let { Regex("bytes=(\\d+)-").matchEntire(it)?.groupValues?.get(1)?.toLongOrNull() }
            ?: return Reply(200, bytes, "application/octet-stream")
        if (start >= size) {
            return Reply(416, "").apply { headers["Content-Range"] = "bytes */$size" }
        }
        return Reply(206, bytes.copyOfRange(start.toInt(), size), "application/octet-stream")
            .apply { headers["Content-Range"] = "bytes $start-${size - 1}/$size" }
    }
}
