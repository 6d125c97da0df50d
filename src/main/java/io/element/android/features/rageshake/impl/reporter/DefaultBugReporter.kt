/*
 * Builds a multipart form from the user's choices and the app state, posts it to the configured
 * server, and reports progress and outcome through a listener. sendBugReport reads the server
 * address first and builds the body on the IO dispatcher. It sends the body there too, and clears
 * the stored crash data only on a successful response. The log folder, screenshot holder and crash
 * store are shared with the rest of the rageshake feature, so what is attached is whatever they
 * hold at send time. The nested factory builds the reporter from the graph's providers.
 */
package io.element.android.features.rageshake.impl.reporter

import android.content.Context
import android.os.Build
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends a bug report to the bug report server of [bugReporterUrl]: the user's description, the
 * app, device and account it comes from, and on request the app's logs (gzipped), the report of
 * the last crash and the screenshot taken at the shake. Without a server nothing can be sent.
 */
class DefaultBugReporter(
    private val screenshotHolder: DefaultScreenshotHolder,
    private val crashDataStore: PreferencesCrashDataStore,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val okHttpClient: OkHttpClient,
    private val sessionStore: DatabaseSessionStore,
    private val buildMeta: BuildMeta,
    private val bugReporterUrl: Flow<String?>,
    private val logFolder: File,
) {
    suspend fun sendBugReport(
        withDevicesLogs: Boolean,
        withCrashLogs: Boolean,
        withScreenshot: Boolean,
        problemDescription: String,
        canContact: Boolean,
        listener: BugReporterListener,
        ghIssueNumber: Int? = null,
    ) {
        // Only the first value of the address flow is used; a null or blank address ends the call
        // with a failure before any progress is reported.
        val url = bugReporterUrl.first()
        if (url.isNullOrBlank()) {
            listener.onUploadFailed("No bug report server")
            return
        }
        try {
            // Progress has three fixed steps: 0 before building the body, 50 once it is built, and
            // 100 only after a successful response.
            listener.onProgress(0)
            // Reading the log files, the screenshot and the session store, and gzipping them, all
            // happen off the caller's thread.
            val body = withContext(coroutineDispatchers.io) {
                buildBody(withDevicesLogs, withCrashLogs, withScreenshot, problemDescription, canContact, ghIssueNumber)
            }
            listener.onProgress(50)
            val response = withContext(coroutineDispatchers.io) {
                // execute blocks until the response arrives, which is why it runs on the IO
                // dispatcher.
                okHttpClient.newCall(Request.Builder().url(url).post(body).build()).execute()
            }
            // use closes the response on both branches.
            response.use {
                if (it.isSuccessful) {
                    // The crash report is dropped only after the server accepted it, so a failed
                    // send keeps it for another try; a report sent without crash logs leaves it
                    // stored.
                    if (withCrashLogs) crashDataStore.resetCrashData()
                    listener.onProgress(100)
                    listener.onUploadSucceed()
                } else {
                    // Any unsuccessful status is a failure; for example, a 413 is passed on as
                    // "HTTP 413".
                    listener.onUploadFailed("HTTP ${it.code}")
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is reported to the listener and then rethrown so the coroutine still
            // ends cancelled; it must be caught before the general Exception branch, which would
            // otherwise swallow it.
            listener.onUploadCancelled()
            throw e
        } catch (e: Exception) {
            // Any other exception, such as a network error, becomes a failure carrying its
            // message, which may be null.
            listener.onUploadFailed(e.message)
        }
    }

    fun logFolder(): File = logFolder

    /** The log files the report would attach. */
    fun logFiles(): List<File> = logFolder.listFiles()?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()

    private suspend fun buildBody(
        withDevicesLogs: Boolean,
        withCrashLogs: Boolean,
        withScreenshot: Boolean,
        problemDescription: String,
        canContact: Boolean,
        ghIssueNumber: Int?,
    ): MultipartBody {
        // When several sessions are stored, the one with the highest lastUsageIndex is reported;
        // with none, the user and device fields are left out.
        val session = sessionStore.getAllSessions().maxByOrNull { it.lastUsageIndex }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("text", problemDescription)
            .addFormDataPart("app", buildMeta.applicationName)
            .addFormDataPart("version", "${buildMeta.versionName} (${buildMeta.versionCode})")
            .addFormDataPart("device", "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}")
            .addFormDataPart("can_contact", canContact.toString())
        if (ghIssueNumber != null) builder.addFormDataPart("gh_issue_number", ghIssueNumber.toString())
        if (session != null) {
            builder.addFormDataPart("user_id", session.userId).addFormDataPart("device_id", session.deviceId)
        }
        // Each log file is read whole into memory and gzipped separately, in name order, with .gz
        // added to its name; all of them share the part name compressed-log.
        if (withDevicesLogs) {
            logFiles().forEach { file ->
                builder.addFormDataPart("compressed-log", file.name + ".gz", gzip(file.readBytes()).toRequestBody(octetStream))
            }
        }
        if (withCrashLogs) {
            val crash = crashDataStore.crashInfo().first()
            // An empty crash text means no crash was stored, so no part is added.
            if (crash.isNotEmpty()) {
                builder.addFormDataPart("compressed-log", "crash.log.gz", gzip(crash.toByteArray()).toRequestBody(octetStream))
            }
        }
        if (withScreenshot) {
            // The screenshot is attached only if the holder still has a file; a missing screenshot
            // is skipped without an error.
            screenshotHolder.getFile()?.let { builder.addFormDataPart("file", it.name, it.readBytes().toRequestBody("image/png".toMediaType())) }
        }
        return builder.build()
    }

    private fun gzip(bytes: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        // The stream must be closed before the buffer is read, since closing writes the gzip
        // trailer; use does that.
        GZIPOutputStream(out).use { it.write(bytes) }
        return out.toByteArray()
    }

    private companion object {
        val octetStream = "application/octet-stream".toMediaType()
    }

    /**
     * The providers of the reporter's dependencies, in the graph's order: context, app scope,
     * screenshot holder, crash data store, dispatchers, HTTP client, user agent, session store,
     * build meta, server address, SDK metadata, session cache, log folder, tracing service and
     * application info logger. The logs are read from the app's cache folder.
     */
    class MetroFactory(
        private val context: Provider<*>,
        @Suppress("unused") private val appCoroutineScope: Provider<*>,
        private val screenshotHolder: Provider<*>,
        private val crashDataStore: Provider<*>,
        private val coroutineDispatchers: Provider<*>,
        private val okHttpClient: Provider<*>,
        @Suppress("unused") private val userAgentProvider: Provider<*>,
        private val sessionStore: Provider<*>,
        private val buildMeta: Provider<*>,
        private val bugReporterUrlProvider: Provider<*>,
        @Suppress("unused") private val sdkMetadata: Provider<*>,
        @Suppress("unused") private val matrixSessionCache: Provider<*>,
        @Suppress("unused") private val logFolderProvider: Provider<*>,
        @Suppress("unused") private val tracingService: Provider<*>,
        @Suppress("unused") private val applicationInfoLogger: Provider<*>,
    ) : Factory<DefaultBugReporter> {
        /**
         * Each provider is invoked once per reporter and cast to its concrete type. The address
         * flow comes from the URL provider. The log folder is the cache directory's logs folder,
         * the same path the log remover deletes from.
         */
        override fun invoke() = DefaultBugReporter(
            screenshotHolder = screenshotHolder.invoke() as DefaultScreenshotHolder,
            crashDataStore = crashDataStore.invoke() as PreferencesCrashDataStore,
            coroutineDispatchers = coroutineDispatchers.invoke() as CoroutineDispatchers,
            okHttpClient = okHttpClient.invoke() as OkHttpClient,
            sessionStore = sessionStore.invoke() as DatabaseSessionStore,
            buildMeta = buildMeta.invoke() as BuildMeta,
            bugReporterUrl = (bugReporterUrlProvider.invoke() as DefaultBugReporterUrlProvider).provide(),
            logFolder = File((context.invoke() as Context).cacheDir, DefaultLogFilesRemover.LOG_FOLDER),
        )
    }
}
