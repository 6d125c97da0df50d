package io.element.android.features.rageshake.impl.reporter

import android.database.sqlite.SQLiteDatabase
import com.sun.net.httpserver.HttpServer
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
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
    private val logFolder = Files.createTempDirectory("logs").toFile()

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
        override fun onProgress(percent: Int) = Unit
        override fun onUploadCancelled() { events += "cancelled" }
        override fun onUploadFailed(reason: String?) { events += "failed: $reason" }
        override fun onUploadSucceed() { events += "sent" }
    }

    @Test
    fun `a report carries the description, logs and crash, which is then forgotten, and without a server nothing is sent`() = runBlocking {
        val received = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/submit") { exchange ->
                received += exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        try {
            logFolder.resolve("app.log").writeText("started")
            crashDataStore.setCrashData("boom")
            val listener = Listener()
            reporter("http://127.0.0.1:${server.address.port}/submit")
                .sendBugReport(true, true, false, "The list does not scroll", true, listener)
            assertEquals(listOf("sent"), listener.events)
            val body = received.single()
            assertTrue(body.contains("The list does not scroll"))
            assertTrue(body.contains("app.log.gz") && body.contains("crash.log.gz"))
            assertEquals("", crashDataStore.crashInfo().first())

            val offline = Listener()
            reporter(null).sendBugReport(true, false, false, "Something else", false, offline)
            assertEquals(listOf("failed: No bug report server"), offline.events)
        } finally {
            server.stop(0)
        }
    }
}
