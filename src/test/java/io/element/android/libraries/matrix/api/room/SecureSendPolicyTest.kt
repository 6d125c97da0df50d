/*
 * Checks SecureSendPolicy.ensureSendAllowed, which throws to stop a send to a room. The tests
 * build rooms from a fake BaseRoom and cover four paths. A secret chat, marked by its topic, needs
 * its peer trusted in KnownSecretChats. An ordinary room needs the server to confirm encryption. A
 * known secret chat that lost its marker or gained an invite is blocked. Any member whose
 * IdentityChangeGuard lookup reports a pin violation blocks sending. KnownSecretChats and
 * IdentityChangeGuard keep state for the whole process, so each fake room gets a fresh session id.
 */
package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.identity.IdentityChangeGuard
import io.element.android.libraries.matrix.api.encryption.identity.IdentityChangedSendException
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.api.secretchat.KnownSecretChats
import io.element.android.libraries.matrix.api.secretchat.SecretChatNotReadyException
import io.element.android.libraries.matrix.api.user.MatrixUser
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SecureSendPolicyTest {
    /**
     * The other member of every fake room.
     */
    private val peer = UserId("@peer:server.org")

    @Test
    fun `a secret chat with a trusted peer may send, an untrusted one may not`() = runBlocking {
        // The topic carries the secret-chat marker and a ttl, and no peer has been trusted yet in
        // this new session.
        val room = room("!secret:server.org", topic = "tubody.secret_chat.v1 ttl=3600", isEncrypted = true)
        // ensureSendAllowed suspends, so it runs in a nested runBlocking inside the throwing
        // block; the reason says why the chat is not ready.
        val error = assertThrows(SecretChatNotReadyException::class.java) { runBlocking { SecureSendPolicy.ensureSendAllowed(room) } }
        assertEquals(SecretChatNotReadyException.Reason.PeerNotTrusted, error.reason)

        // Trusting the peer in this room's session is enough for the same call to pass.
        KnownSecretChats.trustPeer(room.sessionId, peer)
        SecureSendPolicy.ensureSendAllowed(room)
    }

    @Test
    fun `an ordinary room is refused unless the server says it is encrypted`() = runBlocking {
        // isEncrypted is unknown locally, so the answer from getUpdatedIsEncrypted decides; true
        // allows the send.
        SecureSendPolicy.ensureSendAllowed(room("!plain:server.org", topic = null, isEncrypted = null, updated = Result.success(true)))
        assertThrows(UnencryptedRoomSendException::class.java) {
            // A false answer throws UnencryptedRoomSendException.
            runBlocking { SecureSendPolicy.ensureSendAllowed(room("!plain:server.org", topic = null, isEncrypted = false, updated = Result.success(false))) }
        }
        val failed = assertThrows(UnencryptedRoomSendException::class.java) {
            // When the check itself fails, the send is refused too, and the failure is kept as the
            // exception's cause.
            runBlocking { SecureSendPolicy.ensureSendAllowed(room("!plain:server.org", topic = null, isEncrypted = null, updated = Result.failure(IllegalStateException("offline")))) }
        }
        assertEquals("offline", failed.cause?.message)
    }

    @Test
    fun `a known secret chat that lost its marker, or got a third member, is blocked`() {
        val renamed = room("!renamed:server.org", topic = "Just a chat", isEncrypted = true)
        // The room is registered as a secret chat while its topic lacks the marker, which gives
        // MarkerRemoved.
        KnownSecretChats.add(renamed.sessionId, setOf(renamed.roomId))
        val error = assertThrows(SecretChatNotReadyException::class.java) { runBlocking { SecureSendPolicy.ensureSendAllowed(renamed) } }
        assertEquals(SecretChatNotReadyException.Reason.MarkerRemoved, error.reason)

        // One invited member on top of the two joined ones; the call is expected to throw
        // ClosedSendChannelException.
        val crowded = room("!crowded:server.org", topic = "tubody.secret_chat.v1", isEncrypted = true, invited = 1)
        assertThrows(ClosedSendChannelException::class.java) { runBlocking { SecureSendPolicy.ensureSendAllowed(crowded) } }
    }

    @Test
    fun `a member whose identity changed blocks sending, even to an encrypted room`() {
        val room = room("!plain:server.org", topic = null, isEncrypted = true)
        // The lookup for this session reports a pin violation for the peer alone.
        IdentityChangeGuard.lookups[room.sessionId] = { if (it == peer) IdentityState.PinViolation else IdentityState.Verified }
        val error = assertThrows(IdentityChangedSendException::class.java) { runBlocking { SecureSendPolicy.ensureSendAllowed(room) } }
        // userIds lists only the members whose identity changed.
        assertEquals(listOf(peer), error.userIds)
    }

    @Test
    fun `a member who is not one of the room's heroes and whose identity changed blocks sending`() {
        val other = UserId("@other:server.org")
        // other is a member but not one of the RoomInfo heroes, so the violation can only be found
        // through the loaded member list.
        val room = room("!group:server.org", topic = null, isEncrypted = true, members = listOf(peer, other))
        IdentityChangeGuard.lookups[room.sessionId] = { if (it == other) IdentityState.PinViolation else IdentityState.Verified }
        val error = assertThrows(IdentityChangedSendException::class.java) { runBlocking { SecureSendPolicy.ensureSendAllowed(room) } }
        assertEquals(listOf(other), error.userIds)
    }

    // Each room gets a session of its own, as the registries are shared by the whole process
    private fun room(
        id: String,
        topic: String?,
        isEncrypted: Boolean?,
        invited: Long = 0,
        updated: Result<Boolean> = Result.success(isEncrypted == true),
        members: List<UserId> = listOf(peer),
    ): BaseRoom = object : BaseRoom {
        // nanoTime makes the session id unique per room, so trust, known chats and identity
        // lookups set in one test do not reach another.
        override val sessionId: SessionId = UserId("@me-${System.nanoTime()}:server.org")
        override val roomId = RoomId(id)
        // joinedMembersCount is fixed at 2 and isDm is true for every fake room; only the topic,
        // encryption and invited count vary.
        override val roomInfoFlow: StateFlow<RoomInfo> = MutableStateFlow(
            RoomInfo(
                id = roomId,
                name = null,
                topic = topic,
                isDm = true,
                isSpace = false,
                isEncrypted = isEncrypted,
                joinedMembersCount = 2,
                invitedMembersCount = invited,
                heroes = listOf(MatrixUser(sessionId), MatrixUser(peer)),
                creators = listOf(sessionId),
            ),
        )

        // Returns the result given to room(), which by default is success with whether isEncrypted
        // is true.
        override suspend fun getUpdatedIsEncrypted(): Result<Boolean> = updated

        override fun setSendQueueEnabled(enabled: Boolean) = Unit

        override val membersStateFlow = MutableStateFlow<RoomMembersState>(RoomMembersState.Unknown)

        // Fills membersStateFlow with the given members plus the own user; the flow stays Unknown
        // until updateMembers is called.
        override suspend fun updateMembers() {
            membersStateFlow.value = RoomMembersState.Ready((members + sessionId).map { RoomMember(it, null, null, RoomMember.Role.User) })
        }
    }
}
