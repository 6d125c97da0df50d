/*
 * Tests leaving a space through its presenter against a local server. The space helper has alice
 * create a space and a room, link the room under the space, and have bob join both. withPresenter
 * runs the presenter for one client in a molecule flow and hands the block a StateFlow of states.
 * The tests either leave with a picked room or are refused as the last owner, and afterwards they
 * check membership on the underlying client.
 */
package io.element.android.features.space.impl.leave

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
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
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class LeaveSpacePresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /** A space of [owner] with one room, both joined by [member]. */
    private fun space(owner: RustMatrixClient, member: RustMatrixClient): Pair<RoomId, RoomId> {
        // The member is invited by sessionId value, and both rooms are created with that invite
        // list.
        val invite = listOf(member.sessionId.value)
        val spaceId = owner.innerClient.createRoom(CreateRoomParameters("Team", isSpace = true, invite = invite))
        val roomId = owner.innerClient.createRoom(CreateRoomParameters("General", invite = invite))
        // An m.space.child state event whose state key is the room id puts General under the
        // space. The via list gives the server through which it can be reached.
        owner.innerClient.getRoom(spaceId)!!.sendStateEventRaw("m.space.child", roomId, """{"via":["homeserver.example"]}""", null)
        member.innerClient.joinRoomById(spaceId)
        member.innerClient.joinRoomById(roomId)
        return RoomId(spaceId) to RoomId(roomId)
    }

    /**
     * Builds the presenter for client, collects its states and runs block under a 30-second limit.
     * The finally block cancels the collector and drains the main looper even when an assertion
     * inside block fails.
     */
    private fun withPresenter(client: RustMatrixClient, spaceId: RoomId, block: suspend (MutableStateFlow<LeaveSpaceState?>) -> Unit) = runBlocking {
        // getJoinedRoom returns null when client is not in the space, and the !! then fails the
        // test at this point.
        val presenter = LeaveSpacePresenter.Factory.Impl().create(client, client.getJoinedRoom(spaceId)!!)
        val states = MutableStateFlow<LeaveSpaceState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) { block(states) }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Suspends until the newest non-null state meets predicate; a state that is passed over before
     * it is seen can't be awaited.
     */
    private suspend fun MutableStateFlow<LeaveSpaceState?>.await(predicate: (LeaveSpaceState) -> Boolean) = filterNotNull().first(predicate)

    @Test
    fun `a member leaves the space together with the rooms picked`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        // Alice owns the space and bob joined both rooms, so bob is an ordinary member here.
        val (spaceId, roomId) = space(alice, bob)
        withPresenter(bob, spaceId) { states ->
            val state = states.await { it.joinedRooms.isNotEmpty() }
            assertTrue(state.showLeaveButton)
            // A room is picked by id before leaving, and the wait on selectedRoomsCount == 1
            // confirms that before LeaveSpace is sent.
            state.eventSink(LeaveSpaceEvent.ToggleRoomSelection(roomId))
            states.await { it.selectedRoomsCount == 1 }.eventSink(LeaveSpaceEvent.LeaveSpace)
            states.await { it.leaveSpaceAction is AsyncAction.Success }
        }
        // getRoom may return nothing for a room that has been left, so a missing room also counts
        // as LEFT in both checks.
        assertEquals(Membership.LEFT, bob.innerClient.getRoom(spaceId.value)?.membership() ?: Membership.LEFT)
        assertEquals(Membership.LEFT, bob.innerClient.getRoom(roomId.value)?.membership() ?: Membership.LEFT)
    }

    @Test
    fun `the last owner cannot leave while other members remain`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val (spaceId, _) = space(alice, bob)
        withPresenter(alice, spaceId) { states ->
            val state = states.await { it.joinedRooms.isNotEmpty() }
            // Alice created the space and bob is still a member, so the presenter requires an
            // owner change and hides the leave button.
            assertTrue(state.needsOwnerChange)
            assertFalse(state.showLeaveButton)
            state.eventSink(LeaveSpaceEvent.LeaveSpace)
            // Sending LeaveSpace in this state leaves the action Uninitialized.
            assertEquals(AsyncAction.Uninitialized, states.await { true }.leaveSpaceAction)
        }
        // Alice is still joined to the space after the refused leave.
        assertEquals(Membership.JOINED, alice.innerClient.getRoom(spaceId.value)?.membership())
    }
}
