/*
 * Tests UpdateTransport patch downloads against the local stub update service, plus
 * verifyApkIdentity and the choice of update candidates. setUp publishes release 1240 with a
 * 5000-byte APK and one 3000-byte patch from version 1230. It also builds a manifest and a delta
 * artifact that match what was published.
 */
package io.element.android.features.preferences.impl.update

import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.UpdateService

@RunWith(RobolectricTestRunner::class)
class UpdateTransportTest {
    /**
     * Fixed patch content in which byte i is i*7, truncated to a byte.
     */
    private val patchBytes = ByteArray(3000) { (it * 7).toByte() }
    /**
     * 64 hex digits, the length of a SHA-256 hex string. It only has to match between the
     * published patch and the delta.
     */
    private val sourceSha256 = "0".repeat(64)
    private lateinit var manifest: UpdateManifest
    private lateinit var delta: DeltaArtifact

    @Before
    fun setUp() {
        LocalServer.start()
        LocalServer.reset()
        val apk = ByteArray(5000) { it.toByte() }
        val patch = UpdateService.Patch(1230L, sourceSha256, patchBytes)
        // publish returns the APK's SHA-256, which goes into the manifest.
        val sha256 = UpdateService.publish("ua.tubody.messenger", 1240L, "1.2.4", apk, patches = listOf(patch))
        // The delta names the patch by its hash, and 3000 as its size.
        delta = DeltaArtifact(1230L, sourceSha256, patch.sha256, patchBytes.size.toLong())
        manifest = UpdateManifest(1L, "", 1240L, "1.2.4", 1L, apk.size.toLong(), sha256, "", 0L, true, listOf(delta))
    }

    private fun transport() = UpdateTransport("https://updates.example".toHttpUrl())

    @Test
    fun `a patch is downloaded and a partial one resumed`() = runBlocking {
        val file = File.createTempFile("update", ".patch").apply { deleteOnExit() }
        // The first 1000 bytes are already on disk, so the download has to continue from there. It
        // ends with all 3000 bytes and progress at 1f.
        file.writeBytes(patchBytes.copyOf(1000))
        var progress = 0f
        transport().downloadPatch(manifest, delta, file) { progress = it }
        assertArrayEquals(patchBytes, file.readBytes())
        assertEquals(1f, progress)
    }

    @Test
    fun `a patch the server does not offer is unavailable`() {
        // The file is created and then deleted, so no partial file exists before the call.
        val file = File.createTempFile("update", ".patch").apply { deleteOnExit(); delete() }
        // A hash that the stub has no patch for.
        val missing = delta.copy(sha256 = "f".repeat(64))
        assertThrows(ArtifactUnavailableException::class.java) {
            runBlocking { transport().downloadPatch(manifest, missing, file) { } }
        }
        // Nothing is left behind on disk.
        assertTrue(!file.exists() || file.length() == 0L)
    }

    @Test
    fun `a build signed with the update server's own key is refused`() {
        // The installed build is version 1230, with its signing certificate given as a hex digest.
        val installed = ApkIdentity(1230L, "ua.tubody.messenger", "f776a0e0b9f7793824ac0cbbea95bc532414d2d59dd4570f5e2a883863f01c63")
        // Lowercase hex of a SHA-256 over the encoded public key, in the same form as the
        // certificate field.
        val serverKey = MessageDigest.getInstance("SHA-256").digest(UpdateService.keyPair.public.encoded)
            .joinToString("") { "%02x".format(it) }
        assertThrows(IllegalArgumentException::class.java) {
            // The version matches the manifest, but the certificate differs from the installed
            // one, so it is rejected.
            verifyApkIdentity(installed, installed.copy(version = 1240L, certificate = serverKey), 1240L)
        }
        // Same signer, but not the version the manifest named, or not newer.
        assertThrows(IllegalArgumentException::class.java) { verifyApkIdentity(installed, installed.copy(version = 1250L), 1240L) }
        // Version 1230 is not newer than the installed 1230.
        assertThrows(IllegalArgumentException::class.java) { verifyApkIdentity(installed, installed, 1230L) }
        // Same certificate, the version the manifest names, and newer than 1230, so no exception
        // is thrown.
        verifyApkIdentity(installed, installed.copy(version = 1240L), 1240L)
    }

    @Test
    fun `only a newer release is a candidate, the arm64 build first when preferred`() {
        // The installed version already equals the release's 1240, so there is no candidate.
        assertEquals(emptyList<UpdateManifest>(), manifest.candidates(preferArm64 = false, installedVersionCode = 1240L))
        val arm = manifest.copy(arm64 = Arm64Artifact(1242L, 4000L, "a".repeat(64), emptyList()))
        // With arm64 preferred, the arm64 build at 1242 comes before the standard 1240.
        assertEquals(listOf(1242L, 1240L), arm.candidates(preferArm64 = true, installedVersionCode = 1230L).map { it.versionCode })
        assertEquals(listOf(1240L), arm.candidates(preferArm64 = false, installedVersionCode = 1230L).map { it.versionCode })
    }
}
