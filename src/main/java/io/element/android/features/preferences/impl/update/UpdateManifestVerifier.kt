/*
 * Accepts an update manifest only after every check passes. The signature is tested first, and the
 * payload is parsed as JSON only once it verifies; then its fields, time window and watermark are
 * checked. Failures surface as SecurityException, IllegalArgumentException or a JSON exception.
 * The replay checks compare against the watermark passed in, so they hold only if that watermark
 * reflects the last manifest accepted.
 */
package io.element.android.features.preferences.impl.update

import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import org.json.JSONObject
import java.security.PublicKey
import java.security.Signature

/**
 * Checks a signed update manifest: the envelope `{"payload", "signature"}` (base64) must carry a
 * SHA256withECDSA signature of the payload by one of [trustedPublicKeys], for [expectedPackage]
 * on the stable channel, unexpired, and not older than the last accepted one (the watermark).
 * Anything else throws.
 */
class UpdateManifestVerifier(
    private val expectedPackage: String,
    private val trustedPublicKeys: List<PublicKey>,
) {
    /**
     * now must be in the same unit as issuedAt and expiresAt. For example, with now 1000, issuedAt
     * 1300 passes and 1301 fails, and expiresAt 1000 already fails.
     */
    fun verify(body: String, now: Long, watermark: UpdateWatermark): UpdateManifest {
        val envelope = JSONObject(body)
        val payload = requireNotNull(envelope.getString("payload").decodeBase64()).toByteArray()
        val signature = requireNotNull(envelope.getString("signature").decodeBase64()).toByteArray()
        // Keys are tried in turn until one verifies. A key of the wrong type or a malformed
        // signature can throw, and runCatching counts that as a non-match rather than aborting the
        // whole check.
        val signed = trustedPublicKeys.any { key ->
            runCatching {
                Signature.getInstance("SHA256withECDSA").run {
                    initVerify(key)
                    update(payload)
                    verify(signature)
                }
            }.getOrDefault(false)
        }
        if (!signed) throw SecurityException("Update manifest not signed by a trusted key")
        val json = JSONObject(payload.toString(Charsets.UTF_8))
        require(json.getInt("schema") == 1)
        require(json.getString("applicationId") == expectedPackage)
        require(json.getString("channel") == "stable")
        // Five minutes of clock skew are allowed on issue time.
        require(json.getLong("issuedAt") <= now + 300L && json.getLong("expiresAt") > now)
        val sequence = json.getLong("sequence")
        // Hashes the exact signed bytes, so the same JSON formatted differently gives a different
        // fingerprint.
        val fingerprint = payload.toByteString().sha256().hex()
        // No going back to an older manifest, nor another manifest under the same sequence.
        require(sequence >= watermark.sequence)
        // An empty stored fingerprint waives this check. For example, a watermark with sequence 7
        // and fingerprint F accepts sequence 8, accepts 7 only with F, and rejects 6 on the line
        // above.
        require(sequence != watermark.sequence || watermark.fingerprint.isEmpty() || fingerprint == watermark.fingerprint)
        val versionName = json.getString("versionName")
        require(versionPattern.matches(versionName))
        val manifest = UpdateManifest(
            sequence = sequence,
            fingerprint = fingerprint,
            versionCode = json.getLong("versionCode"),
            versionName = versionName,
            releasedAt = json.getLong("releasedAt"),
            size = json.getLong("size"),
            sha256 = json.getString("sha256"),
            notes = json.optString("notes"),
            minimumVersion = json.optLong("minimumVersionCode", 0L),
            notify = json.optBoolean("notify", false),
            deltas = deltas(json.optJSONArray("deltas")),
            arm64 = json.optJSONObject("arm64")?.let { arm64 ->
                Arm64Artifact(
                    versionCode = arm64.getLong("versionCode"),
                    size = arm64.getLong("size"),
                    sha256 = arm64.getString("sha256").also { require(digestPattern.matches(it)) },
                    deltas = deltas(arm64.optJSONArray("deltas")),
                )
            },
        )
        require(manifest.size > 0 && digestPattern.matches(manifest.sha256))
        // The same version may not come back with other bytes.
        require(manifest.versionCode != watermark.version || watermark.sha256.isEmpty() || manifest.sha256 == watermark.sha256)
        return manifest
    }

    /**
     * A missing array gives no deltas. A single entry with another algorithm or a bad digest
     * rejects the whole manifest, not just that entry.
     */
    private fun deltas(array: JSONArray?): List<DeltaArtifact> {
        array ?: return emptyList()
        return (0 until array.length()).map { index ->
            val delta = array.getJSONObject(index)
            require(delta.getString("algorithm") == "copy-v1")
            DeltaArtifact(
                sourceVersion = delta.getLong("sourceVersionCode"),
                sourceSha256 = delta.getString("sourceSha256").also { require(digestPattern.matches(it)) },
                sha256 = delta.getString("sha256").also { require(digestPattern.matches(it)) },
                size = delta.getLong("size"),
            )
        }
    }
}
