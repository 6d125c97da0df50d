/*
 * Tests update checking and manifest verification against the local stub update service. setUp
 * publishes one release with a 4000-byte payload, so every test has a manifest to fetch. The tests
 * check three things. The client refuses the update the stub offers. A Wi-Fi-only download does
 * not start. UpdateManifestVerifier rejects a manifest checked against the wrong key, one meant
 * for another package, and one older than the last manifest seen.
 */
package io.element.android.features.preferences.impl.update

import org.robolectric.RuntimeEnvironment
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.UpdateService

@RunWith(RobolectricTestRunner::class)
class UpdateClientTest {
    /**
     * An EC public key decoded from its Base64 X.509 form. The third test expects verification
     * against this key alone to fail on the stub's manifest.
     */
    private val appKey = KeyFactory.getInstance("EC").generatePublic(
        X509EncodedKeySpec(
            Base64.getDecoder().decode(
                "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEiRDixcn30tRvTV8hqbxSXrMYoXW/j/9qMp8SGsaFdlqMapVcX02yGMsv3AUoYJ3errpteAJ2dm+1gftWpx4fdQ==",
            ),
        ),
    )
    /**
     * A baseline watermark with zero and empty fields, so no earlier manifest blocks verification.
     * The last test raises only its sequence.
     */
    private val none = UpdateWatermark(0L, "", 0L, "", 0L)

    @Before
    fun setUp() {
        LocalServer.start()
        // Clears what earlier tests left on the stub before the release is published again.
        LocalServer.reset()
        UpdateService.publish("ua.tubody.messenger", 99_999L, "9.9.9", ByteArray(4000) { it.toByte() })
    }

    /**
     * Fetches the raw manifest body from the stable channel, which the local stub serves.
     */
    private fun manifestBody(): String =
        OkHttpClient().newCall(Request.Builder().url("https://updates.example/updates/v1/stable/manifest").build()).execute()
            .use { it.body.string() }

    @Test
    fun `an update offered by the local server is refused`() = runBlocking {
        val client = UpdateClient(RuntimeEnvironment.getApplication())
        client.check(automatic = false)
        // Skips the Idle and Checking phases and takes the first phase that results from the
        // check.
        val state = withTimeout(10_000L) { client.state.first { it.phase != UpdatePhase.Checking && it.phase != UpdatePhase.Idle } }
        assertEquals(UpdatePhase.Rejected, state.phase)
        assertEquals(null, state.release)
    }

    @Test
    fun `a Wi-Fi-only download does not start on the metered mobile network`() {
        val client = UpdateClient(RuntimeEnvironment.getApplication())
        val release = UpdateManifest(1L, "", 99_999L, "9.9.9", 1L, 4000L, "0".repeat(64), "", 0L, false, emptyList())
        // Sets the Available state directly with a release, skipping a real check.
        client.mutableState.value = UpdateState(phase = UpdatePhase.Available, release = release)
        client.download(wifiOnly = true)
        // The phase is still Available, which means the download did not start.
        assertEquals(UpdatePhase.Available, client.state.value.phase)
    }

    @Test
    fun `a manifest not signed with the app's key is refused`() {
        val verifier = UpdateManifestVerifier("ua.tubody.messenger", listOf(appKey))
        // The current time is passed in seconds since the epoch.
        assertThrows(SecurityException::class.java) { verifier.verify(manifestBody(), System.currentTimeMillis() / 1000L, none) }
    }

    @Test
    fun `a signed manifest is read, and one for another app or older than the last is refused`() {
        val now = System.currentTimeMillis() / 1000L
        val body = manifestBody()
        // Verified against the stub's own signing key, so this manifest is accepted.
        val manifest = UpdateManifestVerifier("ua.tubody.messenger", listOf(UpdateService.keyPair.public)).verify(body, now, none)
        assertEquals(99_999L, manifest.versionCode)
        assertEquals("9.9.9", manifest.versionName)
        assertThrows(IllegalArgumentException::class.java) {
            UpdateManifestVerifier("other.app", listOf(UpdateService.keyPair.public)).verify(body, now, none)
        }
        // The last seen sequence is one past this manifest's, which makes the manifest older than
        // the last one and gets it refused.
        val later = none.copy(sequence = manifest.sequence + 1)
        assertThrows(IllegalArgumentException::class.java) {
            UpdateManifestVerifier("ua.tubody.messenger", listOf(UpdateService.keyPair.public)).verify(body, now, later)
        }
    }
}
