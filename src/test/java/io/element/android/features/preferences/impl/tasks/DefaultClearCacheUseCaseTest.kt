/*
 * Runs DefaultClearCacheUseCase once with real collaborators. These are a client logged into an
 * in-memory homeserver, a seen-invites store holding one room, a file in the app's cache folder,
 * and a cache service whose cleared-cache flow is being watched. After the call, the test checks
 * three things: that the flow emitted the session id, that the seen invites are empty, and that
 * the cache folder has no files left.
 */
package io.element.android.features.preferences.impl.tasks

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultClearCacheUseCaseTest {
    @Test
    fun `clearing the cache forgets the seen invites, empties the cache folder, then tells the session`() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Each run registers a unique user with a password on the in-memory server before logging
        // in.
        val user = "cache${System.nanoTime()}".also { InMemoryHomeserver.forServer("cache.example").register(it, "secret") }
        val inner = ClientBuilder().serverNameOrHomeserverUrl("cache.example").build().apply { login(user, "secret", null, null) }
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        // Gives the session a fresh temporary directory for its files.
        val client = RustMatrixClient(inner, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, Files.createTempDirectory("s").toFile(), searchBackfillServices())
        val dataStores = DefaultPreferencesDataStoreFactory(context)
        // One room is marked as seen, so clearing has something to forget.
        val seenInvites = DefaultSeenInvitesStore(client.sessionId, dataStores).apply { markAsSeen(setOf(RoomId("!a:cache.example"))) }
        // A file written into cacheDir, which shows whether the folder gets emptied.
        File(context.cacheDir, "thumbnail").writeText("x")
        val cacheService = DefaultCacheService()
        // UNDISPATCHED starts the collector right away, so it is already subscribed before the use
        // case emits.
        val cleared = async(start = CoroutineStart.UNDISPATCHED) { cacheService.clearedCacheEventFlow.first() }

        DefaultClearCacheUseCase(
            context, client, dispatchers, cacheService, InstanceFactory(OkHttpClient()),
            DefaultPushService(DefaultUserPushStoreFactory(context, dataStores), emptySet()), seenInvites, DefaultActiveRoomsHolder(),
        ).invoke()

        assertEquals(client.sessionId, cleared.await())
        assertEquals(emptySet<RoomId>(), seenInvites.seenRoomIds().first())
        // listFiles returns null if the folder is missing, and the !! turns that into a test
        // failure.
        assertEquals(0, context.cacheDir.listFiles()!!.size)
        // Runs any work the use case queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
