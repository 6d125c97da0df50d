package io.element.android.x.di

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.roomdetails.impl.members.RoomMemberListPresenter
import io.element.android.features.roomdetails.impl.members.RoomMemberListState
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class RoomGraphImplTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the room graph of a joined room builds the room's member list over that room`() = runBlocking {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val client = signedInClient("roomgraph", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val bob = "bob${System.nanoTime()}".also { InMemoryHomeserver.forServer("homeserver.example").register(it, "secret") }
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Lobby"))
        val room = checkNotNull(client.getJoinedRoom(RoomId(roomId)))
        room.innerRoom.inviteUserById("@$bob:homeserver.example")

        val sessionGraph = appGraph.createSessionGraph(client) as SessionGraphImpl
        val roomGraph = DefaultRoomGraphFactory(sessionGraph).create(room, room) as RoomGraphImpl

        val presenter = roomGraph.roomMemberListPresenterProvider.invoke() as RoomMemberListPresenter
        val states = MutableStateFlow<RoomMemberListState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        val state = withTimeout(5_000) { states.filterNotNull().first { it.joined.isNotEmpty() } }
        assertEquals(listOf(client.sessionId.value), state.joined.map { it.userId.value })
        assertEquals(listOf("@$bob:homeserver.example"), state.invited.map { it.userId.value })
        job.cancel()
    }
}
