/*
 * Checks a signed update manifest over HTTPS, downloads or rebuilds the matching APK, verifies it,
 * and hands it off for installation, publishing progress through a state flow. check, download and
 * install each start one background job through launch, which will not start while another job is
 * running or an install session is open. download and install act on the release that check last
 * put into the state. A download first re-fetches the manifest through requireCurrent; then
 * obtainApk reuses a verified file, tries a patch against the installed APK, or falls back to the
 * full archive. latest stores each verified manifest and its watermark in preferences and prunes
 * the update directory to the files that the current candidates still need.
 */
package io.element.android.features.preferences.impl.update

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.toByteString
import ua.tubody.messenger.R
import java.io.File
import java.io.IOException
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec

class UpdateClient(internal val context: Context) {
    /**
     * The require makes construction fail unless the base URL uses https.
     */
    private val transport = UpdateTransport(
        "https://updates.example".toHttpUrl().also { require(it.scheme == "https") },
    )

    /**
     * The key string is split on commas, so it can hold several keys; each one is Base64-decoded
     * into an X.509 EC public key, and requireNotNull throws if any entry is not valid Base64.
     */
    internal val verifier = UpdateManifestVerifier(
        expectedPackage = context.packageName,
        trustedPublicKeys = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEiRDixcn30tRvTV8hqbxSXrMYoXW/j/9qMp8SGsaFdlqMapVcX02yGMsv3AUoYJ3errpteAJ2dm+1gftWpx4fdQ==".split(",").map { value ->
            KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(requireNotNull(value.decodeBase64()).toByteArray()))
        },
    )

    internal val settings = context.getSharedPreferences("tubody_update_stable", Context.MODE_PRIVATE)
    /**
     * Kept under noBackupFilesDir, so downloaded artifacts are left out of platform backups.
     */
    internal val directory = File(context.noBackupFilesDir, "updates")
    /**
     * With SupervisorJob, a job that fails does not cancel the scope, so later checks and
     * downloads can still launch.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val mutableState = MutableStateFlow(UpdateState())

    val state = mutableState.asStateFlow()

    internal var work: Job? = null

    /**
     * Read by launch and cleared by confirmationFailed, which is not synchronized, so writes must
     * be visible across threads.
     */
    @Volatile
    internal var installSession: Int? = null

    /**
     * True only when the device's preferred (first) ABI is arm64-v8a; it is passed to candidates
     * when choosing releases.
     */
    internal val compatibleArm64 = Build.SUPPORTED_ABIS.firstOrNull() == "arm64-v8a"

    @Synchronized
    fun check(automatic: Boolean) = launch(UpdatePhase.Checking) {
        // automatic decides whether the installed version code is sent to the server as a header.
        val release = latest(automatic)
        mutableState.value = if (release != null) {
            availableState(release, installed().version)
        } else {
            UpdateState(phase = UpdatePhase.Current)
        }
    }

    @Synchronized
    fun download(wifiOnly: Boolean) {
        // Acts only on a release that an earlier check placed in the state; if there is none,
        // nothing happens.
        val release = mutableState.value.release ?: return
        // A Wi-Fi-only download does not start on a metered network.
        if (wifiOnly && context.getSystemService(ConnectivityManager::class.java)?.isActiveNetworkMetered == true) return
        launch(UpdatePhase.Downloading) {
            // requireCurrent throws CancellationException when the release is no longer offered,
            // so the Ready state below is never set for a withdrawn build.
            obtainApk(requireCurrent(release))
            mutableState.value = state.value.copy(phase = UpdatePhase.Ready, progress = 1f)
        }
    }

    /** Installs the downloaded release; the install's outcome arrives at [UpdateInstallReceiver]. */
    @Synchronized
    fun install() {
        val release = mutableState.value.release ?: return
        launch(UpdatePhase.Installing) { installSelected(release) }
    }

    /**
     * Abandons any open install session, ignoring errors, then clears it so that launch will
     * accept new jobs again.
     */
    fun confirmationFailed() {
        installSession?.let {
            runCatching { context.packageManager.packageInstaller.abandonSession(it) }
        }
        installSession = null
        mutableState.value = state.value.copy(phase = UpdatePhase.InstallError)
    }

    private fun launch(phase: UpdatePhase, body: suspend () -> Unit) {
        val running = work
        // A new job is refused while the previous one is still running or an install session is
        // pending, so one operation runs at a time.
        if (running?.isCompleted == false || installSession != null) return
        mutableState.value = state.value.copy(phase = phase, progress = 0f)
        work = scope.launch { UpdateClientLaunch(body, this@UpdateClient, phase).run(this) }
    }

    internal fun apkFile(manifest: UpdateManifest): File {
        // Creates the directory on demand; the check throws if it is missing and cannot be
        // created.
        kotlin.check(directory.isDirectory || directory.mkdirs())
        // Naming files by SHA-256 lets a partial or finished download be found again on the next
        // attempt.
        return File(directory, "${manifest.sha256}.apk")
    }

    internal fun latest(reportVersion: Boolean): UpdateManifest? {
        val identity = installed()
        val version = identity.version
        // Checks only proceed when the installed APK's signing certificate hash equals this pinned
        // value; otherwise require throws.
        require(identity.certificate == "f776a0e0b9f7793824ac0cbbea95bc532414d2d59dd4570f5e2a883863f01c63")
        val installedVersion = version.takeIf { reportVersion }
        val request = transport.request("manifest")
        if (installedVersion != null) {
            request.header("X-TuBody-Installed-Version", installedVersion.toString())
        }
        val body = transport.http.newCall(request.build()).execute().use { response ->
            when (response.code) {
                // 204 means no manifest is offered; the null body then clears the stored manifest
                // below.
                204 -> null
                200 -> {
                    val source = requireNotNull(response.body).source()
                    // Manifests larger than 32 KiB are rejected.
                    require(!source.request(32769L))
                    source.readUtf8()
                }
                else -> throw IOException("Manifest unavailable")
            }
        }
        // Time in seconds, used both for manifest verification and for the age cutoff of cached
        // files.
        val now = System.currentTimeMillis() / 1000L
        val watermark = watermark()
        val manifest = body?.let { verifier.verify(it, now, watermark) }
        val newer = manifest?.takeIf { it.versionCode > version }
        if (manifest != null) {
            // commit writes synchronously; check throws if the write fails, so the stored
            // watermark cannot silently lag behind a manifest that was accepted. observed never
            // moves backward, even if the clock does.
            kotlin.check(
                settings.edit()
                    .putLong("sequence", manifest.sequence)
                    .putString("fingerprint", manifest.fingerprint)
                    .putLong("version", manifest.versionCode)
                    .putString("sha256", manifest.sha256)
                    .putLong("observed", maxOf(now, watermark.observedAt))
                    .putString("manifest", body)
                    .commit(),
            )
        } else {
            kotlin.check(settings.edit().remove("manifest").commit())
        }
        // Every candidate keeps its full APK, its rebuild output and the patch files for each of
        // its deltas.
        val wanted = newer?.let { candidates(it, compatibleArm64, version) }.orEmpty().flatMap { candidate ->
            listOf("${candidate.sha256}.apk", "${candidate.sha256}.rebuild") + candidate.deltas.map { "${it.sha256}.patch" }
        }.toSet()
        // Drop files that no candidate needs and anything older than a week.
        directory.listFiles()?.forEach { file ->
            if (file.name !in wanted || file.lastModified() < (now - 604800L) * 1000L) {
                // lastModified is in milliseconds, so the cutoff is converted: now = 1000000 s
                // keeps files modified after 395200000 ms.
                file.delete()
            }
        }
        return newer
    }

    internal fun requireCurrent(manifest: UpdateManifest): UpdateManifest {
        // Re-fetches without reporting the version, so the release being acted on is checked
        // against the newest signed manifest.
        val latest = latest(false)
        val version = installed().version
        val available = latest?.let { candidates(it, compatibleArm64, version) }.orEmpty()
        if (latest != null && available.any { it.sha256 == manifest.sha256 && it.versionCode == manifest.versionCode }) {
            return available.first { it.sha256 == manifest.sha256 && it.versionCode == manifest.versionCode }
        }
        // When the release is gone, the state shows the first remaining candidate, or Current,
        // before the job is cancelled.
        mutableState.value = available.firstOrNull()?.let { availableState(it, version) }
            ?: UpdateState(phase = UpdatePhase.Current)
        throw CancellationException()
    }

    fun notify(manifest: UpdateManifest) {
        val sequence = manifest.versionCode
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // The stored value is a version code, so each version is announced at most once; a lower
        // or equal one stays silent.
        if (!manager.areNotificationsEnabled() || settings.getLong("notified", 0L) >= sequence) return
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // Creating a channel that already exists does not add a duplicate, so this is done before
        // every notification.
        manager.createNotificationChannel(
            NotificationChannel("tubody_updates", context.getString(R.string.screen_update_title), NotificationManager.IMPORTANCE_DEFAULT),
        )
        val notification = NotificationCompat.Builder(context, "tubody_updates")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.screen_update_available, manifest.versionName))
            .setContentText(context.getString(R.string.screen_update_notification))
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    launch,
                    PendingIntent.FLAG_IMMUTABLE,
                ),
            )
            .setAutoCancel(true)
            .build()
        // notified is only recorded if posting did not throw. The fixed ID means a newer notice
        // replaces the older one.
        runCatching {
            manager.notify(94001, notification)
            settings.edit().putLong("notified", sequence).apply()
        }
    }

    private suspend fun obtainApk(manifest: UpdateManifest) {
        val target = apkFile(manifest)
        // Only a file of the exact expected size is checked; a shorter one is treated as partial.
        if (target.length() == manifest.size) {
            try {
                verify(target, manifest)
                return
            } catch (error: Exception) {
                // verify() has removed the damaged file; fetch it again below.
            }
        }
        if (tryDelta(manifest, target)) return
        // Bytes already in target are subtracted; with size 60 MiB and 20 MiB present, 40 MiB plus
        // the 8 MiB margin, 48 MiB, must be free.
        val remaining = manifest.size - target.length().coerceIn(0L, manifest.size)
        if (directory.usableSpace < remaining + 8L * 1024L * 1024L) {
            error("Insufficient update space")
        }
        transport.downloadArchive("apk", manifest.versionCode, manifest.sha256, manifest.size, target) { }
        // Stops before verifying if the job was cancelled while downloading.
        currentCoroutineContext().ensureActive()
        verify(target, manifest)
    }

    private suspend fun tryDelta(manifest: UpdateManifest, target: File): Boolean {
        val installed = installed()
        val failed = settings.getStringSet("failedDeltas", emptySet()).orEmpty()
        val direct = manifest.size
        // Only deltas built from the installed version, and not previously recorded as failed, are
        // considered.
        val candidates = manifest.deltas.filter { it.sourceVersion == installed.version && it.sha256 !in failed }
        if (candidates.isEmpty()) return false
        val remaining = direct - target.length().coerceIn(0L, manifest.size)
        // A patch is skipped when finishing the full download costs no more: 5 MiB remaining
        // against a smallest delta of 10 MiB returns false.
        if (remaining <= candidates.minOf { it.size }) return false
        val currentApk = File(context.applicationInfo.sourceDir)
        val output = File(directory, "${manifest.sha256}.rebuild")
        // The finally block below always deletes the rebuild output, so a leftover one means an
        // earlier attempt ended before reaching it; all these deltas are then marked failed.
        if (output.exists()) {
            output.delete()
            rememberFailedDeltas(candidates)
            return false
        }
        var patch: File? = null
        // A patch whose download was interrupted is kept so the download can resume.
        var keepPatch = false
        try {
            val callContext = currentCoroutineContext()
            callContext.ensureActive()
            val source = fileSha256(currentApk)
            // Zero or several deltas matching the hash of the installed APK means no usable patch.
            val delta = candidates.singleOrNull { it.sourceSha256 == source } ?: return false
            patch = File(directory, "${delta.sha256}.patch")
            // Room is needed for the rest of the patch, the full rebuilt APK and an 8 MiB margin.
            if (directory.usableSpace < delta.size - patch.length().coerceIn(0L, delta.size) + direct + 8L * 1024L * 1024L) {
                return false
            }
            try {
                transport.downloadPatch(manifest, delta, patch) { }
            } catch (error: IOException) {
                // An artifact the server does not offer falls back to the full download; other I/O
                // errors keep the patch and fail the attempt so it can resume.
                if (error is ArtifactUnavailableException) return false
                keepPatch = true
                throw error
            }
            callContext.ensureActive()
            require(patch.length() == delta.size && fileSha256(patch) == delta.sha256)
            applyApkDelta(currentApk, patch, output, manifest.size) { callContext.ensureActive() }
            callContext.ensureActive()
            verify(output, manifest)
            kotlin.check(!target.exists() || target.delete())
            // The rebuilt file only replaces target after it passes the same verification as a
            // downloaded APK.
            kotlin.check(output.renameTo(target))
            return true
        } catch (error: CancellationException) {
            keepPatch = true
            throw error
        } catch (error: OutOfMemoryError) {
            // Running out of memory while patching marks every candidate failed, so later attempts
            // go straight to the full APK.
            rememberFailedDeltas(candidates)
            return false
        } catch (error: Exception) {
            // Rethrows the I/O error kept from the patch download; any other failure marks only
            // the delta whose patch was in use.
            if (keepPatch) throw error
            patch?.let { failedPatch ->
                rememberFailedDeltas(candidates.filter { "${it.sha256}.patch" == failedPatch.name })
            }
            return false
        } finally {
            output.delete()
            if (!keepPatch) patch?.delete()
        }
    }

    private fun rememberFailedDeltas(deltas: List<DeltaArtifact>) {
        if (deltas.isEmpty()) return
        val current = settings.getStringSet("failedDeltas", emptySet()).orEmpty()
        // Newly added hashes come last in the combined list, so when the total exceeds 32 the
        // oldest entries are dropped.
        settings.edit().putStringSet("failedDeltas", (current + deltas.map { it.sha256 }).toList().takeLast(32).toSet()).apply()
    }

    @Suppress("DEPRECATION")
    internal fun installed(): ApkIdentity = identity(
        context.packageManager.getPackageInfo(
            context.packageName,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                PackageManager.GET_SIGNING_CERTIFICATES
            else
                PackageManager.GET_SIGNATURES,
        ),
    )

    @Suppress("DEPRECATION")
    fun verify(file: File, manifest: UpdateManifest) {
        try {
            require(file.length() == manifest.size && fileSha256(file) == manifest.sha256)
            val packageInfo = requireNotNull(
                context.packageManager.getPackageArchiveInfo(
                    file.absolutePath,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        PackageManager.GET_SIGNING_CERTIFICATES
                    else
                        PackageManager.GET_SIGNATURES,
                ),
            )
            verifyApkIdentity(installed(), identity(packageInfo), manifest.versionCode)
        } catch (error: Exception) {
            file.delete()
            throw error
        }
    }

    /**
     * Reads back the values stored by latest; when nothing has been saved yet, numbers default to
     * 0 and strings to empty.
     */
    internal fun watermark() = UpdateWatermark(
        settings.getLong("sequence", 0L),
        settings.getString("fingerprint", "").orEmpty(),
        settings.getLong("version", 0L),
        settings.getString("sha256", "").orEmpty(),
        settings.getLong("observed", 0L),
    )

    companion object {
        // The update is required when the installed version is below the manifest's minimum:
        // installed 100 with minimum 105 sets required.
        fun availableState(manifest: UpdateManifest, installedVersion: Long) = UpdateState(
            phase = UpdatePhase.Available,
            release = manifest,
            required = installedVersion < manifest.minimumVersion,
        )

        fun identity(packageInfo: PackageInfo): ApkIdentity {
            @Suppress("DEPRECATION")
            val signers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                packageInfo.signingInfo?.apkContentsSigners
            else
                packageInfo.signatures
            // Exactly one signer is accepted; none or several throw. The certificate is the hex
            // SHA-256 of that signer's bytes.
            val signer = requireNotNull(signers?.singleOrNull())
            return ApkIdentity(
                version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    packageInfo.longVersionCode
                else
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode.toLong(),
                packageName = packageInfo.packageName,
                certificate = signer.toByteArray().toByteString().sha256().hex(),
            )
        }
    }
}
