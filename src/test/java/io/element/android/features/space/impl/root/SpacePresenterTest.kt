/*
 * Exercises the space screen presenter against a local server with two clients. The space helper
 * has alice make a space with one child room, "General"; bob is invited to both but joins only the
 * space. withPresenter wires the presenter to a real client, its space room list, a seen-invites
 * store backed by the Robolectric application, and join, invite and space services. It then
 * collects states into a StateFlow for the test block. The tests cover a member joining a child
 * room, a refused join being cleared, and the creator removing a child after confirming.
 */
package io.element.android.features.space.impl.root

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.features.invite.impl.acceptdecline.AcceptDeclineInvitePresenter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.join.DefaultJoinRoom
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class SpacePresenterTest {
    /**
     * The store sits on an in-memory SQLite database, so each test instance gets fresh session
     * state.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /** A space made by [owner] holding one room, "General"; [member] is invited to both and joins the space. */
    private fun space(owner: RustMatrixClient, member: RustMatrixClient): Pair<RoomId, RoomId> {
        val invite = listOf(member.sessionId.value)
        val spaceId = owner.innerClient.createRoom(CreateRoomParameters("Team", isSpace = true, invite = invite))
        val roomId = owner.innerClient.createRoom(CreateRoomParameters("General", invite = invite))
        // Sent as an m.space.child state event keyed by the child's room id; the via list names
        // the server to reach it through.
        owner.innerClient.getRoom(spaceId)!!.sendStateEventRaw("m.space.child", roomId, """{"via":["homeserver.example"]}""", null)
        // Only the space is joined, so General stays unjoined, which the join test depends on.
        member.innerClient.joinRoomById(spaceId)
        return RoomId(spaceId) to RoomId(roomId)
    }

    /**
     * Runs block with a 30-second limit while the presenter's states stream into a StateFlow. The
     * finally block cancels the collector and drains the main looper even if an assertion fails.
     */
    private fun withPresenter(client: RustMatrixClient, spaceId: RoomId, block: suspend (MutableStateFlow<SpaceState?>) -> Unit) = runBlocking {
        val presenter = SpacePresenter(
            RustSpaceRoomList(spaceId, client),
            client.getRoom(spaceId)!!,
            client,
            DefaultSeenInvitesStore(client.sessionId, DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication())),
            DefaultJoinRoom(client),
            AcceptDeclineInvitePresenter(client, DefaultDeclineInvite(client)),
            CoroutineScope(SupervisorJob()),
            RustSpaceService(client),
        )
        // The StateFlow starts at null, so each await filters out nulls before matching.
        val states = MutableStateFlow<SpaceState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) { block(states) }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Waits for the newest non-null state that matches; skipped intermediate states can't be
     * observed.
     */
    private suspend fun MutableStateFlow<SpaceState?>.await(predicate: (SpaceState) -> Boolean) = filterNotNull().first(predicate)

    @Test
    fun `a member joins a room of the space from its list`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val (spaceId, roomId) = space(alice, bob)
        withPresenter(bob, spaceId) { states ->
            val state = states.await { it.children.isNotEmpty() }
            assertEquals("Team", state.spaceInfo?.name)
            val general = state.children.single()
            assertEquals("General", general.name)
            assertFalse(general.isJoined)
            // Only the space's creator may take rooms out of it.
            assertFalse(state.showManageRoomsAction)
            // The join goes through DefaultJoinRoom, and its progress is kept per room id in
            // joinActions.
            state.eventSink(SpaceEvent.Join(general))
            states.await { it.joinActions[roomId.value] is AsyncAction.Success }
        }
        // The join must also show on bob's underlying client as JOINED, not just in the presenter
        // state.
        assertEquals(Membership.JOINED, bob.innerClient.getRoom(roomId.value)?.membership())
    }

    @Test
    fun `a failed join of a room the member may not enter is shown until cleared`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val (spaceId, _) = space(alice, bob)
        // A private room of the space that bob was not invited to.
        val closed = alice.innerClient.createRoom(CreateRoomParameters("Board"))
        // The second child is linked the same way as General, but bob holds no invite to it.
        alice.innerClient.getRoom(spaceId.value)!!.sendStateEventRaw("m.space.child", closed, """{"via":["homeserver.example"]}""", null)
        withPresenter(bob, spaceId) { states ->
            val board = states.await { it.children.size == 2 }.children.single { it.roomId.value == closed }
            // await { true } fetches the latest state so the join goes through its current
            // eventSink.
            states.await { true }.eventSink(SpaceEvent.Join(board))
            // A failed join stays in joinActions as Failure until ClearFailures resets it.
            states.await { it.joinActions[closed] is AsyncAction.Failure }.eventSink(SpaceEvent.ClearFailures)
            // After clearing, the entry for the room reads Uninitialized again.
            states.await { it.joinActions[closed] == AsyncAction.Uninitialized }
        }
        // bob's client has no record of the private room, so the refused join left nothing behind.
        assertEquals(null, bob.innerClient.getRoom(closed))
    }

    @Test
    fun `the creator removes picked rooms from the space only after confirming`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val (spaceId, roomId) = space(alice, bob)
        withPresenter(alice, spaceId) { states ->
            val state = states.await { it.children.isNotEmpty() }
            // Alice created the space, so she sees the manage-rooms action that bob did not.
            assertTrue(state.showManageRoomsAction)
            state.eventSink(SpaceEvent.EnterManageMode)
            // Each step waits until the previous event shows in the state: manage mode on, then
            // the room selected, then removal requested.
            states.await { it.isManageMode }.eventSink(SpaceEvent.ToggleRoomSelection(roomId))
            states.await { roomId in it.selectedRoomIds }.eventSink(SpaceEvent.RemoveSelectedRooms)
            // RemoveSelectedRooms only asks for confirmation: the action is ConfirmingNoParams and
            // the child is still listed.
            val confirming = states.await { it.removeRoomsAction == AsyncAction.ConfirmingNoParams }
            assertEquals(1, confirming.children.size)
            // Only ConfirmRoomRemoval performs the removal.
            confirming.eventSink(SpaceEvent.ConfirmRoomRemoval)
            val done = states.await { it.removeRoomsAction is AsyncAction.Success }
            // A successful removal also leaves manage mode and empties the presenter's child list.
            assertFalse(done.isManageMode)
            assertTrue(done.children.isEmpty())
        }
        // A fresh RustSpaceRoomList for alice reads the children independently, waiting up to 10
        // seconds for its first list, which must be empty.
        val children = runBlocking { withTimeout(10_000) { RustSpaceRoomList(spaceId, alice).spaceChildrenFlow.first() } }
        assertTrue(children.isEmpty())
    }
}
