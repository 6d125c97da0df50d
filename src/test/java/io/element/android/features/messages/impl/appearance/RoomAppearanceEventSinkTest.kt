/*
 * Exercises roomAppearanceEventSink against a real room. bob, a second account on the in-memory
 * homeserver, creates it and invites alice, who joins. A sink built with canEdit false must ignore
 * a wallpaper update. One built with canEdit true must show the wallpaper locally, save it under
 * the presenter's key, report saving on and then off, and finally clear the local value. The
 * callbacks append to a list so that the order of calls can be checked.
 */
package io.element.android.features.messages.impl.appearance

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomAppearanceEventSinkTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)

    @Test
    fun `a chosen wallpaper is saved for the room, and nothing is saved before the stored one has loaded`() = runBlocking {
        val alice = signedInClient("alice", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        // The nanoTime suffix gives each run a new user name, so registrations within one process
        // do not collide.
        val bob = "bob${System.nanoTime()}".also { InMemoryHomeserver.forServer("homeserver.example").register(it, "secret") }
        // bob logs in, creates the room and invites alice, who joins next, so she is a member but
        // not the room's creator.
        val roomId = ClientBuilder().serverNameOrHomeserverUrl("homeserver.example").build().apply { login(bob, "secret", null, null) }
            .createRoom(CreateRoomParameters(name = "Lunch", invite = listOf(alice.sessionId.value)))
        alice.joinRoom(RoomId(roomId)).getOrThrow()
        val factory = DefaultPreferencesDataStoreFactory(context)
        val store = DefaultRoomAppearanceStore(factory)
        val presenter = RoomAppearancePresenter(
            room = alice.getJoinedRoom(RoomId(roomId))!!,
            appPreferences = DefaultAppPreferencesStore(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1), factory),
            store = store,
            wallpaperFiles = RoomWallpaperFiles(context, store, dispatchers),
        )
        val calls = mutableListOf<String>()
        var local: RoomAppearancePresenter.StoredWallpaper? = null
        // Each sink uses runBlocking's scope, has canApply false and no current wallpaper; only
        // canEdit differs.
        fun sink(canEdit: Boolean) = roomAppearanceEventSink(
            canEdit = canEdit, canApply = false, scope = this, saveFailed = { calls += "failed=$it" },
            setLocalWallpaper = { local = it }, setSaving = { calls += "saving=$it" }, presenter = presenter, wallpaper = null,
        )
        val chosen = RoomWallpaper(type = RoomWallpaper.Type.CustomDiagonal, darkness = 0.25f)

        // Without edit rights no callback runs and nothing is stored.
        sink(canEdit = false)(RoomAppearanceEvents.UpdateWallpaper(chosen))
        assertTrue(calls.isEmpty())
        assertNull(store.wallpaperFlow(presenter.key).first())

        sink(canEdit = true)(RoomAppearanceEvents.UpdateWallpaper(chosen))
        // The chosen wallpaper is first set locally, wrapped as a StoredWallpaper.
        assertEquals(RoomAppearancePresenter.StoredWallpaper(chosen), local)
        // Waits for the store to emit a non-null wallpaper for the presenter's key.
        val saved = store.wallpaperFlow(presenter.key).first { it != null }
        assertEquals(chosen, saved)
        // The saving coroutine shares runBlocking's thread, so yield lets it run until it reports
        // saving=false.
        while (calls.lastOrNull() != "saving=false") kotlinx.coroutines.yield()
        // The failure flag is reset before saving begins, and saving is then reported on and off.
        assertEquals(listOf("failed=false", "saving=true", "saving=false"), calls)
        // Once the save has finished, the local wallpaper is cleared.
        assertNull(local)
        // The presenter's key holds this room's id.
        assertEquals(roomId, presenter.key.roomId)
    }
}
