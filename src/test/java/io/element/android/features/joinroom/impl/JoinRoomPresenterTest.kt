/*
 * Drives the join-room presenter for four cases: a room Bob is invited to, one he can't see, a
 * public one he can preview, and one he may knock on. withPresenter builds the presenter and runs
 * it under Molecule, mirroring its states into a StateFlow. It applies a 30 second limit to the
 * test body, then cancels the collector and idles the main looper. Each step waits for the first
 * matching state, sends an event through its sink, and checks the result on the state, the client
 * or the in-memory server. The knock test also runs Alice's knock-request list presenter alongside
 * Bob's screen.
 */
package io.element.android.features.joinroom.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.invite.impl.acceptdecline.AcceptDeclineInvitePresenter
import io.element.android.features.joinroom.impl.di.DefaultForgetRoom
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.knockrequests.impl.list.KnockRequest
import io.element.android.features.knockrequests.impl.list.KnockRequestsListEvent
import io.element.android.features.knockrequests.impl.list.KnockRequestsListPresenter
import io.element.android.features.knockrequests.impl.list.KnockRequestsListState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.showContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.JoinRule
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class JoinRoomPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /**
     * The room is passed both as its id and as RoomIdOrAlias.Id, and the knock, forget and invite
     * helpers are all built over the same client.
     */
    private fun withPresenter(client: RustMatrixClient, roomId: RoomId, block: suspend (MutableStateFlow<JoinRoomState?>) -> Unit) = runBlocking {
        val presenter = JoinRoomPresenter(
            roomId, RoomIdOrAlias.Id(roomId), emptyList(), client, DefaultKnockRoom(client), DefaultForgetRoom(client),
            AcceptDeclineInvitePresenter(client, DefaultDeclineInvite(client)),
        )
        val states = MutableStateFlow<JoinRoomState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) { block(states) }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Suspends until a non-null state meets the predicate, returning the current state at once if
     * it already does.
     */
    private suspend fun MutableStateFlow<JoinRoomState?>.await(predicate: (JoinRoomState) -> Boolean) = filterNotNull().first(predicate)

    @Test
    fun `an invited user sees the invite and joins the room`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Plans", invite = listOf(bob.sessionId.value))))
        withPresenter(bob, roomId) { states ->
            val loaded = states.await { it.contentState is ContentState.Loaded }.contentState as ContentState.Loaded
            assertEquals("Plans", loaded.name)
            assertEquals(JoinRoomMembership.Invited, loaded.membership)
            states.value!!.eventSink(JoinRoomEvent.JoinRoom)
            states.await { it.joinAction is AsyncAction.Success }
            // Join success alone is not enough; the content must also come to show Joined.
            states.await { (it.contentState as? ContentState.Loaded)?.membership == JoinRoomMembership.Joined }
        }
        assertEquals(Membership.JOINED, bob.innerClient.getRoom(roomId.value)?.membership())
    }

    @Test
    fun `a private room the user is not in is unknown and shown as not previewable, joining it fails, and knock messages are capped`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        // Bob has no invite and the room is not made public, so the presenter is expected to
        // report UnknownRoom.
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Secret")))
        withPresenter(bob, roomId) { states ->
            val unknown = states.await { it.contentState is ContentState.UnknownRoom }
            // The unknown state is rendered with no-op callbacks, and the shown texts must include
            // the not-previewable message.
            assertTrue("This room can't be previewed." in showContent { JoinRoomView(unknown, {}, {}, {}, {}, {}) }.map { it.text })
            unknown.eventSink(JoinRoomEvent.JoinRoom)
            assertTrue(states.await { it.joinAction is AsyncAction.Failure }.joinAction is AsyncAction.Failure)
            // A 520-character message is cut to 500, so a length of 500 shows the cap.
            states.value!!.eventSink(JoinRoomEvent.UpdateKnockMessage("x".repeat(520)))
            assertEquals(500, states.await { it.knockMessage.isNotEmpty() }.knockMessage.length)
            // Clearing the action states returns the failed join to Uninitialized.
            states.value!!.eventSink(JoinRoomEvent.ClearActionStates)
            states.await { it.joinAction == AsyncAction.Uninitialized }
        }
    }

    @Test
    fun `a public room the user is not in shows the name and topic the server's preview gives`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Open house", topic = "All welcome")))
        // The join rule is set to public on the in-memory server's room object, which is what lets
        // Bob see the name and topic without being a member.
        InMemoryHomeserver.forServer("homeserver.example").room(roomId.value).joinRule = JoinRule.Public
        withPresenter(bob, roomId) { states ->
            val loaded = states.await { it.contentState is ContentState.Loaded }.contentState as ContentState.Loaded
            assertEquals(listOf("Open house", "All welcome"), listOf(loaded.name, loaded.topic))
            // Bob is not a member, and the preview counts one member, Alice.
            assertEquals(JoinRoomMembership.None to 1L, loaded.membership to loaded.numberOfMembers)
        }
    }

    @Test
    fun `a knock carries its message to the room, whose moderator declines it, then accepts the next one, which the open screen shows as an invite`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Club")))
        // Alice switches the join rule to knock with a raw state event whose state key is empty.
        alice.innerClient.getRoom(roomId.value)!!.sendStateEventRaw("m.room.join_rules", "", """{"join_rule":"knock"}""", null)
        // Alice's joined room, which the moderator's request list is built on.
        val room = runBlocking { alice.getJoinedRoom(roomId)!! }
        // coroutineScope gives answer a scope to launch the moderator's collector in, and the body
        // does not return until that child ends.
        withPresenter(bob, roomId) { states -> coroutineScope {
            // One knock round: wait until knocking is allowed, set the message, knock, wait for
            // Knocked, then clear the action states so the next round starts fresh.
            suspend fun knock() {
                states.await { (it.contentState as? ContentState.Loaded)?.canKnock == true }
                states.value!!.eventSink(JoinRoomEvent.UpdateKnockMessage("Let me in"))
                states.await { it.knockMessage == "Let me in" }.eventSink(JoinRoomEvent.KnockRoom)
                states.await { (it.contentState as? ContentState.Loaded)?.membership == JoinRoomMembership.Knocked }
                states.value!!.eventSink(JoinRoomEvent.ClearActionStates)
            }
            // The moderator opens the room's requests to join and answers the one there; the knocker's screen follows.
            suspend fun answer(event: (KnockRequest) -> KnockRequestsListEvent) {
                val requests = MutableStateFlow<KnockRequestsListState?>(null)
                // The moderator's presenter lives only for one answer and is cancelled afterwards,
                // so each round starts its own.
                val moderator = launch { moleculeFlow(RecompositionMode.Immediate) { KnockRequestsListPresenter(room).present() }.collect { requests.value = it } }
                // Waits until exactly one request is listed; requests that are not loaded yet
                // count as 0.
                val request = requests.filterNotNull().first { (it.requests.dataOrNull()?.size ?: 0) == 1 }.requests.dataOrNull()!!.single()
                assertEquals(bob.sessionId, request.userId)
                requests.value!!.eventSink(event(request))
                // The answered request leaves the list; waiting for the empty list keeps the next
                // step from running before the answer shows there.
                requests.filterNotNull().first { it.requests.dataOrNull()?.isEmpty() == true }
                moderator.cancel()
            }

            knock()
            // Bob's latest membership event on the server's room must carry the knock message; the
            // event content doubles as the failure message.
            val member = InMemoryHomeserver.forServer("homeserver.example").room(roomId.value).events.last { it.type == "m.room.member" && it.stateKey == bob.sessionId.value }
            assertTrue(member.content, "Let me in" in member.content)
            // After the decline, the second knock() can only get past its canKnock wait if
            // knocking is allowed again.
            answer { KnockRequestsListEvent.Decline(it) }
            knock()
            answer { KnockRequestsListEvent.Accept(it) }
            // An accepted knock turns into an invite on Bob's open screen.
            states.await { (it.contentState as? ContentState.Loaded)?.membership == JoinRoomMembership.Invited }
        } }
    }
}
