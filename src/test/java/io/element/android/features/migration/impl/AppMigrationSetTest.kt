package io.element.android.features.migration.impl

import android.database.sqlite.SQLiteDatabase
import androidx.work.WorkManager
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.SetFactory
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.root.RootPresenter
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.paths.SessionPathsFactory
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app migrations as the app graph wires them (same factories and class ids), run by the runner. */
@RunWith(RobolectricTestRunner::class)
class AppMigrationSetTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val contextProvider = InstanceFactory(context)
    private val dispatchersProvider = InstanceFactory(dispatchers)
    private val sessionStore = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val sessionStoreProvider = InstanceFactory(sessionStore)
    private val cacheDir = context.cacheDir
    private val sessionsCacheDir = File(cacheDir, "sessions")
    private val sessionsFilesDir = File(context.filesDir, "sessions")
    private val preferencesDataStoreFactory = DefaultPreferencesDataStoreFactory(context)
    private val preferencesProvider = InstanceFactory(preferencesDataStoreFactory)
    private val migrationStore = DefaultMigrationStore(preferencesDataStoreFactory)

    private fun runner(): DefaultAppMigrationRunner {
        val cacheDirProvider = InstanceFactory(cacheDir)
        val sessionsCacheDirProvider = InstanceFactory(sessionsCacheDir)
        val filesDirProvider = InstanceFactory(sessionsFilesDir)
        val pathsFactory = SessionPathsFactory(sessionsFilesDir, sessionsCacheDir)
        val announcementService = DefaultKnockRoom.MetroFactory(preferencesProvider, 2).let { storeProvider ->
            RetrofitFactory.MetroFactory(storeProvider, DefaultOAuthRedirectUrlProvider.MetroFactory(storeProvider, 1), 1)
        }
        val logFilesRemover = DefaultLogoutUseCase.MetroFactory(cacheDirProvider, dispatchersProvider, 29)
        val migration01 = DefaultOAuthRedirectUrlProvider.MetroFactory(logFilesRemover, 7)
        val cleaner = RootPresenter.MetroFactory(sessionStoreProvider, filesDirProvider, sessionsCacheDirProvider, InstanceFactory(pathsFactory), dispatchersProvider, 12)
        val sessionPreferences = InstanceFactory(DefaultSessionPreferencesStoreFactory(preferencesDataStoreFactory))
        val authenticationService = Provider {
            val clientFactory = RustMatrixClientFactory(sessionsFilesDir, CoroutineScope(SupervisorJob()), dispatchers, sessionStore)
            RustMatrixAuthenticationService(sessionsFilesDir, sessionsCacheDir, sessionStore, clientFactory, dispatchers)
        }
        val scheduler = Provider { DefaultWorkManagerScheduler(Provider { WorkManager.getInstance(context) }) }
        val migrations = SetFactory.builder<Any>(13, 0).apply {
            addProvider(CommandParser.MetroFactory(sessionStoreProvider, cacheDirProvider, sessionsCacheDirProvider, 6))
            addProvider(VideoCompressor.MetroFactory(announcementService, 1))
            addProvider(DefaultReportRoom.MetroFactory(contextProvider, 12))
            addProvider(DefaultLogoutUseCase.MetroFactory(sessionStoreProvider, filesDirProvider, 19))
            addProvider(migration01)
            addProvider(DefaultKnockRoom.MetroFactory(migration01, 28))
            addProvider(VideoCompressor.MetroFactory(cleaner, 3))
            addProvider(DefaultKnockRoom.MetroFactory(logFilesRemover, 29))
            addProvider(VideoCompressor.MetroFactory(sessionStoreProvider, 2))
            addProvider(DefaultLogoutUseCase.MetroFactory(sessionStoreProvider, sessionPreferences, 18))
            addProvider(DefaultLogoutUseCase.MetroFactory(sessionStoreProvider, authenticationService, 21))
            addProvider(DefaultLogoutUseCase.MetroFactory(sessionStoreProvider, cacheDirProvider, 20))
            addProvider(DefaultLogoutUseCase.MetroFactory(sessionStoreProvider, scheduler, 22))
        }.build()
        return DoubleCheck.provider(
            SecretChatRegistrySync.MetroFactory(DefaultKnockRoom.MetroFactory(preferencesProvider, 27), migrations, dispatchersProvider, 4)
        ).invoke() as DefaultAppMigrationRunner
    }

    @Test
    fun `on a fresh install every migration runs and the last order is recorded`() = runBlocking {
        val logs = File(cacheDir, "logs").apply { mkdirs() }
        File(logs, "logs-0.log").writeText("old")

        runner().run()

        assertEquals(13, migrationStore.lastMigrationVersion())
        assertFalse(File(logs, "logs-0.log").exists())
    }

    @Test
    fun `after an update only the newer migrations run, removing the folders of sessions no longer stored`() = runBlocking {
        migrationStore.setLastMigrationVersion(11)
        val log = File(cacheDir, "logs/logs-0.log").apply { parentFile!!.mkdirs(); writeText("kept") }
        val liveCache = File(sessionsCacheDir, "abc").apply { mkdirs() }
        val goneData = File(sessionsFilesDir, "gone").apply { mkdirs() }
        sessionStore.addSession(
            SessionData(
                "@alice:chat.example", "DEVICE", "token", null, "https://chat.example", null, null, 1, null, null,
                File(sessionsFilesDir, "abc").path, liveCache.path, 0, 0, null, null, null,
            )
        )

        runner().run()

        assertFalse(goneData.exists())
        assertTrue(liveCache.exists())
        assertTrue(log.exists())
        assertEquals(13, migrationStore.lastMigrationVersion())
    }
}
