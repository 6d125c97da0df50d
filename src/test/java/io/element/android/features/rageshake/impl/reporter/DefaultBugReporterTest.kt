/*
 * Sends bug reports through the default reporter to a throwaway HTTP server on loopback and
 * inspects the raw posted bodies. reporter builds one reporter per server URL. It shares a
 * preference-backed crash store and a temp log folder, and creates a fresh in-memory session store
 * each time. Listener turns upload outcomes into strings, so a test can compare the whole
 * sequence. The second test goes through the bug report presenter and the call stage text input
 * handler that edits the issue number. It checks that the number arrives as its own multipart
 * field.
 */
package io.element.android.features.rageshake.impl.reporter

import android.database.sqlite.SQLiteDatabase
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import com.sun.net.httpserver.HttpServer
import io.element.android.call.ui.CallStageTextInputHandler
import io.element.android.features.rageshake.impl.bugreport.BugReportEvent
import io.element.android.features.rageshake.impl.bugreport.BugReportPresenter
import io.element.android.features.rageshake.impl.bugreport.BugReportState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.net.InetSocketAddress
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultBugReporterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val crashDataStore = PreferencesCrashDataStore(DefaultPreferencesDataStoreFactory(app))
    /**
     * Created once per test instance, and the first test writes a log file into it before sending.
     */
    private val logFolder = Files.createTempDirectory("logs").toFile()

    /**
     * A null URL reaches the reporter as a flow holding null, which is the case with no report
     * server.
     */
    private fun reporter(url: String?) = DefaultBugReporter(
        DefaultScreenshotHolder(app),
        crashDataStore,
        dispatchers,
        OkHttpClient(),
        DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers),
        BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1),
        flowOf(url),
        logFolder,
    )

    private class Listener : BugReporterListener {
        val events = mutableListOf<String>()
        // Progress is ignored, so events holds only the final outcome of each upload.
        override fun onProgress(percent: Int) = Unit
        override fun onUploadCancelled() { events += "cancelled" }
        override fun onUploadFailed(reason: String?) { events += "failed: $reason" }
        override fun onUploadSucceed() { events += "sent" }
    }

    /** A bug report server on this machine that keeps each body posted to /submit. */
    private fun submitServer(received: MutableList<String>) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/submit") { exchange ->
            received += exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @Test
    fun `a report carries the description, logs and crash, which is then forgotten, and without a server nothing is sent`() = runBlocking {
        val received = mutableListOf<String>()
        val server = submitServer(received)
        try {
            // Written before sending, since the report is expected to carry it as app.log.gz.
            logFolder.resolve("app.log").writeText("started")
            crashDataStore.setCrashData("boom")
            val listener = Listener()
            reporter("http://127.0.0.1:${server.address.port}/submit")
                .sendBugReport(true, true, false, "The list does not scroll", true, listener)
            assertEquals(listOf("sent"), listener.events)
            // single() fails if the server received no post or more than one.
            val body = received.single()
            assertTrue(body.contains("The list does not scroll"))
            // The log file and the stored crash travel as separate gzip parts, each named after
            // its file.
            assertTrue(body.contains("app.log.gz") && body.contains("crash.log.gz"))
            // After a successful send the crash info reads back as empty.
            assertEquals("", crashDataStore.crashInfo().first())

            val offline = Listener()
            reporter(null).sendBugReport(true, false, false, "Something else", false, offline)
            // With no URL the reporter does not reach the network and reports the failure through
            // the listener with this reason.
            assertEquals(listOf("failed: No bug report server"), offline.events)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun `the issue number typed in the form goes with the report, a number out of range is refused`() = runBlocking {
        val received = mutableListOf<String>()
        val server = submitServer(received)
        try {
            // The presenter gets the runBlocking scope, so any work it launches is a child that
            // must end before the test can return.
            val presenter = BugReportPresenter(reporter("http://127.0.0.1:${server.address.port}/submit"), crashDataStore, DefaultScreenshotHolder(app), this)
            val latest = MutableStateFlow<BugReportState?>(null)
            val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { latest.value = it } }
            val state = withTimeout(10_000) { latest.filterNotNull().first() }
            // The bug report view's issue number field: its text and the handler its changes go through.
            val field = mutableStateOf<Any?>("")
            @Suppress("UNCHECKED_CAST")
            val onValueChange = CallStageTextInputHandler(state.eventSink as (Any?) -> Unit, field, 5)
            onValueChange("007")
            onValueChange("100000")
            // "007" becomes "7" with leading zeros dropped. "100000" is refused and leaves the
            // previous text, so the field ends as "7".
            assertEquals("7", field.value)
            state.eventSink(BugReportEvent.SetDescription("The list does not scroll"))
            // Pushes the snapshot writes made outside composition, so Molecule recomposes and
            // emits a state that includes them.
            Snapshot.sendApplyNotifications()
            // Sends only from a state that already holds issue number 7 and allows submitting.
            withTimeout(10_000) { latest.first { it?.ghIssueNumber == 7 && it.submitEnabled } }!!.eventSink(BugReportEvent.SendBugReport)
            Snapshot.sendApplyNotifications()
            withTimeout(10_000) { latest.first { it?.sending is AsyncAction.Success } }
            // Matches a part header naming gh_issue_number, then any further header lines and a
            // blank line, and then the value 7 ending in CRLF.
            assertTrue(Regex("name=\"gh_issue_number\"[^\\n]*\\r\\n(\\S.*\\r\\n)*\\r\\n7\\r\\n").containsMatchIn(received.single()))
            // Stops the collector so runBlocking can return.
            job.cancel()
        } finally {
            server.stop(0)
        }
    }
}
