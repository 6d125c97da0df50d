package io.element.android.x

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import io.element.android.features.migration.impl.DefaultAppMigrationRunner
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.workmanager.api.WorkManagerRequestType
import io.element.android.libraries.workmanager.api.workManagerTag
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWorkersTest {
    @Test
    fun `the vacuum that the start's migrations schedule runs through WorkManager with the app's worker factory`() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as ElementXApplication
        val store = app.appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore
        val sessionId = signedInClient("vacuum", store).sessionId
        val dbFile = File(store.getSession(sessionId)!!.sessionPath, "store.sqlite3")
        SQLiteDatabase.openOrCreateDatabase(dbFile, null).use { db ->
            // Without auto-vacuum, deleted rows leave free pages in the file until a vacuum.
            db.execSQL("PRAGMA auto_vacuum = NONE")
            db.execSQL("CREATE TABLE t (v BLOB)")
            repeat(50) { db.execSQL("INSERT INTO t (v) VALUES (?)", arrayOf(ByteArray(4096))) }
            db.execSQL("DELETE FROM t")
        }
        fun freePages() = SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("PRAGMA freelist_count", null).use { it.moveToFirst(); it.getInt(0) }
        }

        // A fresh install runs every migration; migration 11 schedules each stored session's daily vacuum.
        (app.appGraph.defaultAppMigrationRunnerProvider.value as DefaultAppMigrationRunner).run()
        val workManager = WorkManager.getInstance(app) as WorkManagerImpl
        val work = workManager.getWorkInfosByTag(workManagerTag(sessionId, WorkManagerRequestType.DB_VACUUM)).get().single()
        // The request waits for an idle device, which only the system's job scheduler sees: start it as that would.
        workManager.workTaskExecutor.executeOnTaskThread {
            workManager.processor.startWork(StartStopToken(WorkGenerationalId(work.id.toString(), work.generation)))
        }
        var waits = 0
        while (freePages() > 0 && ++waits < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertEquals(0, freePages())
    }
}
