/*
 * Tests `VacuumDatabaseWorker` and its worker factory on a real client stack: an in-memory
 * homeserver, a session store on in-memory SQLite, session files under a temp directory, and a
 * `MatrixSessionCache` that restores clients through `RustMatrixAuthenticationService`. Workers
 * are built by hand with `WorkerParameters` whose executors run each task on the calling thread,
 * so `doWork()` completes inside the test. The vacuum test fills a session SQLite file with free
 * pages, runs the worker with the input of the session's periodic request, and checks that the
 * file shrank and has no free pages left. The other tests cover an unknown session and the
 * `SearchBackfillWorker` that the factory builds.
 */
package io.element.android.libraries.matrix.impl.workmanager

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.concurrent.futures.ResolvableFuture
import androidx.sqlite.db.PlainSQLiteQuery
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import dev.zacsweers.metro.Provider
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.search.workmanager.SearchBackfillWorker
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.analytics.noop.NoopAnalyticsService
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import java.io.File
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Writes [rows] rows of a page each into the SQLite file [dbFile], then deletes them: without auto-vacuum their pages stay free until a vacuum. */
internal fun writeFreePages(dbFile: File, rows: Int) {
    // `CREATE_IF_NECESSARY` lets this open a file that does not exist yet;
    // `NO_LOCALIZED_COLLATORS` skips setting up Android's locale collator.
    val flags = SQLiteDatabase.CREATE_IF_NECESSARY or SQLiteDatabase.NO_LOCALIZED_COLLATORS
    SQLiteDatabase.openDatabase(dbFile.path, null, flags).use { db ->
        db.execSQL("PRAGMA auto_vacuum = NONE")
        // Fails if table `t` already exists, so `dbFile` has to be a new or empty database.
        db.execSQL("CREATE TABLE t (v BLOB)")
        // The test below passes 200 rows, about 800 KiB of blobs.
        repeat(rows) { db.execSQL("INSERT INTO t (v) VALUES (?)", arrayOf(ByteArray(4096))) }
        // Deleting the rows puts their pages on the freelist but leaves the file length unchanged,
        // which the vacuum test relies on.
        db.execSQL("DELETE FROM t")
    }
}

@RunWith(RobolectricTestRunner::class)
class VacuumDatabaseWorkerTest {
    private val server = InMemoryHomeserver.forServer("homeserver.example")
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val base = Files.createTempDirectory("sessions").toFile()
    /**
     * Builds the Rust clients with their data under `base`; the auth service below logs in through
     * it and records sessions in `store`.
     */
    private val factory = RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices())
    private val authenticationService = RustMatrixAuthenticationService(base, base, store, factory, dispatchers)
    /**
     * Network is always connected and never air-gapped, so sync never waits on connectivity.
     */
    private val network = object : NetworkMonitor {
        override val connectivity: StateFlow<NetworkStatus> = MutableStateFlow(NetworkStatus.Connected)
        override val isInAirGappedEnvironment: Flow<Boolean> = flowOf(false)
    }
    /**
     * The cache restores a session's client and gives each one a `SyncOrchestrator`.
     */
    private val cache = MatrixSessionCache(authenticationService) { client ->
        SyncOrchestrator(client, DefaultAppForegroundStateService(), network, dispatchers)
    }

    private fun worker(input: Data): VacuumDatabaseWorker =
        VacuumDatabaseWorker(RuntimeEnvironment.getApplication(), params(input), cache, NoopAnalyticsService())

    private fun params(input: Data): WorkerParameters {
        // Runs each task on the calling thread, so nothing the worker schedules through these
        // parameters is left on a background thread.
        val direct = Executor { it.run() }
        // The worker factory creates nothing, and the two updaters return futures that are never
        // completed, so a worker that waited on a progress or foreground update would never
        // resume.
        return WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
            Dispatchers.Default, WorkManagerTaskExecutor(direct), object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            },
            { _, _, _ -> ResolvableFuture.create<Void>() }, { _, _, _ -> ResolvableFuture.create<Void>() },
        )
    }

    @Test
    fun `the daily request runs the worker, which vacuums the session's stores`() = runBlocking {
        // A unique name, so repeated runs register new users on the shared homeserver.
        val name = "vac${System.nanoTime()}"
        server.register(name, "secret")
        val sessionId = authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        // The session's `store.sqlite3`; its directory may not exist yet, hence `mkdirs`.
        val dbFile = File(store.getSession(sessionId)!!.sessionPath, "store.sqlite3").apply { parentFile!!.mkdirs() }
        writeFreePages(dbFile, 200)
        // The size with the free pages still in the file, compared after the vacuum.
        val sizeBefore = dbFile.length()
        // Only SQLite files are vacuumed: any other file of the session directory stays as it is.
        val otherFile = File(dbFile.parentFile, "media.bin").apply { writeText("not a database") }

        // `single()` fails the test unless exactly one request comes back for the session.
        val request = PlainSQLiteQuery(sessionId.value, 0).build().getOrThrow().single().request
        assertEquals(VacuumDatabaseWorker::class.java.name, request.workSpec.workerClassName)
        assertTrue(request.workSpec.isPeriodic)
        // The worker gets the request's own input data, so it finds the session the request names.
        val result = worker(request.workSpec.input).doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        // Vacuuming removes the freed pages, so the file must now be smaller.
        assertTrue(dbFile.length() < sizeBefore)
        assertEquals("not a database", otherFile.readText())
        // Opened read-only; a freelist count of 0 shows that every free page was reclaimed.
        SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("PRAGMA freelist_count", null).use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        }
    }

    @Test
    fun `a session that is not stored fails the run`() = runBlocking {
        // A session id that was never logged in, so the session store has no entry for it.
        val result = worker(Data.Builder().putString(VacuumDatabaseWorker.KEY_SESSION_ID, "@nobody:homeserver.example").build()).doWork()
        assertEquals(ListenableWorker.Result.failure(), result)
    }

    @Test
    fun `the graph's worker factory builds the search backfill worker, which brings a stored session's client up`() = runBlocking {
        val name = "bf${System.nanoTime()}"
        server.register(name, "secret")
        val sessionId = authenticationService.login("@$name:homeserver.example", "secret").getOrThrow()
        // The third provider throws if it is ever read, so the test passes only while the worker
        // built here never asks for it.
        val delegate = JoinRoomFlowNode.MetroFactory(
            Provider { RuntimeEnvironment.getApplication() }, Provider { cache }, Provider { error("the lifecycle owner is not read") },
        )
        val factory = VacuumDatabaseWorker.Factory.Impl(1, delegate)
        // The input key is given as a plain string here, not through a constant.
        val stored = factory.create(params(Data.Builder().putString("session_id", sessionId.value).build()))
        assertTrue(stored is SearchBackfillWorker)
        // The login above stored the session, so the worker can bring its client up and succeeds.
        assertEquals(ListenableWorker.Result.success(), (stored as SearchBackfillWorker).doWork())
        // A session that cannot be restored is retried later.
        val unknown = factory.create(params(Data.Builder().putString("session_id", "@nobody:homeserver.example").build()))
        assertEquals(ListenableWorker.Result.retry(), (unknown as SearchBackfillWorker).doWork())
    }
}
