/*
 * Runs the app's WorkManager jobs end to end under Robolectric. Each test gets work scheduled the
 * way the app does it, through the migrations, a pending notifications request or the global
 * search presenter. run then hands the work straight to WorkManager's processor, since its
 * constraints would otherwise hold it back. It idles the main looper and polls the test's
 * condition between steps. Sessions come from signedInClient and are stored in the app graph's
 * DatabaseSessionStore, so the workers find them as the app would.
 */
package io.element.android.x

import android.Manifest
import android.app.NotificationManager
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.features.migration.impl.DefaultAppMigrationRunner
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.impl.workmanager.writeFreePages
import io.element.android.libraries.push.impl.workmanager.DefaultSyncPendingNotificationsRequestBuilder
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.workmanager.api.WorkManagerRequestType
import io.element.android.libraries.workmanager.api.workManagerTag
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWorkersTest {
    private val app = RuntimeEnvironment.getApplication() as ElementXApplication
    private val store = app.appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore
    /**
     * A getter, so every use calls WorkManager.getInstance again rather than keeping the instance
     * from construction.
     */
    private val workManager get() = WorkManager.getInstance(app) as WorkManagerImpl

    /** Starts [work] on WorkManager's own processor, as the system's job scheduler would once its constraints are met, and waits until [done]. */
    private fun run(work: WorkInfo, done: () -> Boolean) {
        // Runs on WorkManager's task executor rather than on the test thread; the generation ties
        // the token to the current version of the work.
        workManager.workTaskExecutor.executeOnTaskThread {
            workManager.processor.startWork(StartStopToken(WorkGenerationalId(work.id.toString(), work.generation)))
        }
        var waits = 0
        // Polls at most 199 times, about 20 seconds with the 100 ms sleeps, and returns without
        // failing at the limit, so each test asserts its outcome again afterwards.
        while (!done() && ++waits < 200) {
            // Idling the main looper lets the work, and anything it posts to the main thread, move
            // on between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    @Test
    fun `the vacuum that the start's migrations schedule runs through WorkManager with the app's worker factory`() = runBlocking {
        val sessionId = signedInClient("vacuum", store).sessionId
        // The session's SQLite store file, inside the session's own path.
        val dbFile = File(store.getSession(sessionId)!!.sessionPath, "store.sqlite3")
        // Gives the file 50 free pages for the vacuum to reclaim; freePages reads SQLite's
        // freelist_count.
        writeFreePages(dbFile, 50)
        fun freePages() = SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("PRAGMA freelist_count", null).use { it.moveToFirst(); it.getInt(0) }
        }

        assertTrue(freePages() > 0)
        // A fresh install runs every migration; migration 11 schedules each stored session's daily vacuum.
        (app.appGraph.defaultAppMigrationRunnerProvider.value as DefaultAppMigrationRunner).run()
        // The request waits for an idle device, which only the system's job scheduler sees.
        run(workManager.getWorkInfosByTag(workManagerTag(sessionId, WorkManagerRequestType.DB_VACUUM)).get().single()) { freePages() == 0 }
        assertEquals(0, freePages())
    }

    @Test
    fun `the pending notifications work fetches the pushed event of a joined room and shows it`() = runBlocking {
        // Posting notifications needs this runtime permission on the newer API levels.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val client = signedInClient("fetch", store)
        // The room is created through the client, so the pushed event belongs to a room the
        // session has joined.
        val roomId = RoomId(client.innerClient.createRoom(CreateRoomParameters("Lunch")))
        val scheduler = app.appGraph.defaultWorkManagerSchedulerProvider.value as DefaultWorkManagerScheduler
        // One room and event pair is submitted, and submit must report success.
        assertTrue(scheduler.submit(DefaultSyncPendingNotificationsRequestBuilder(client.sessionId, listOf(roomId to EventId("\$1")), "Fcm")))

        // single fails if the submit enqueued no work, or more than one, under the tag.
        val work = workManager.getWorkInfosByTag(DefaultSyncPendingNotificationsRequestBuilder.TAG).get().single()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Done only when the work has finished and a notification has been posted.
        run(work) { workManager.getWorkInfoById(work.id).get()!!.state.isFinished && notifications.allNotifications.isNotEmpty() }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get()!!.state)
        // The notification's title is the room's name.
        assertEquals("Lunch", notifications.allNotifications.single().extras.getCharSequence("android.title").toString())
    }

    @Test
    fun `the global search schedules the session's search backfill, whose work brings the session's client up`() = runBlocking {
        val client = signedInClient("backfill", store)
        val tag = workManagerTag(client.sessionId, WorkManagerRequestType.SEARCH_BACKFILL)
        // Collects the presenter's states so its composition runs and schedules the backfill; the
        // states themselves are dropped.
        val search = launch {
            moleculeFlow(RecompositionMode.Immediate) { GlobalSearchPresenter(client, CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)).present() }.collect {}
        }
        // Checks every 50 ms, and withTimeout throws if no work has appeared under the tag within
        // 10 seconds.
        val work = withTimeout(10_000) {
            while (workManager.getWorkInfosByTag(tag).get().isEmpty()) delay(50)
            workManager.getWorkInfosByTag(tag).get().single()
        }
        // Cancelled once the work is scheduled; the work stays queued in WorkManager after the
        // presenter stops.
        search.cancel()

        // The work restores the session's client from the store, as after a restart of the app's process.
        val sessions = app.appGraph.matrixSessionCacheProvider.value as MatrixSessionCache
        // Done when the session cache holds a client for this session.
        run(work) { sessions.getOrNull(client.sessionId) != null }
        assertNotNull(sessions.getOrNull(client.sessionId))
    }
}
