/*
 * Decides before a send whether a room may receive messages, throwing when it may not. A room
 * whose topic does not mark it secret must be encrypted, and is refused if it is still recorded as
 * a secret chat. A secret chat must also have at most two joined or invited members, be encrypted,
 * and have a trusted peer.
 */
package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.secretchat.KnownSecretChats
import io.element.android.libraries.matrix.api.secretchat.SecretChat
import io.element.android.libraries.matrix.api.secretchat.SecretChatNotReadyException

import kotlinx.coroutines.channels.ClosedSendChannelException

/**
 * Sending policy for rooms and secret chats.
 */
object SecureSendPolicy {
    /**
     * Throw [UnencryptedRoomSendException], [SecretChatNotReadyException] or [ClosedSendChannelException]
     * if messages should not be sent to [room].
     */
    suspend fun ensureSendAllowed(room: BaseRoom) {
        val info = room.info()
        // This identity check runs first, so it applies to ordinary and secret rooms alike.
        room.ensureNoChangedIdentity(info)

        val seemsSecret = SecretChat.isSecret(info.topic)
        val isEncrypted = info.isEncrypted
        if (!seemsSecret) {
            // A recorded secret chat whose topic has lost its marker is refused as MarkerRemoved,
            // not treated as an ordinary room.
            if (KnownSecretChats.isKnown(room.sessionId, room.roomId)) {
                throw SecretChatNotReadyException(
                    room.roomId.value,
                    SecretChatNotReadyException.Reason.MarkerRemoved,
                )
            }
            // A cached true skips the refresh. Null or false asks for the current state, and a
            // failed lookup is reported with its cause.
            if (isEncrypted == true) return
            val updatedIsEncrypted = room.getUpdatedIsEncrypted()
            val error = updatedIsEncrypted.exceptionOrNull()
            if (error != null) {
                throw UnencryptedRoomSendException(room.roomId.value, error)
            }
            if (updatedIsEncrypted.getOrThrow() != true) {
                throw UnencryptedRoomSendException(room.roomId.value, null)
            }
            return
        }

        // For example, 2 joined plus 1 invited gives 3, which blocks sending, while 1 plus 1
        // passes.
        if ((info.joinedMembersCount + info.invitedMembersCount) > 2L) {
            throw ClosedSendChannelException(
                "Sending is blocked in secret chat ${room.roomId.value}: unexpected members",
            )
        }
        if (isEncrypted != true) {
            val updatedIsEncrypted = room.getUpdatedIsEncrypted()
            val error = updatedIsEncrypted.exceptionOrNull()
            if (error != null) {
                throw UnencryptedRoomSendException(room.roomId.value, error)
            }
            if (!updatedIsEncrypted.getOrThrow()) {
                throw UnencryptedRoomSendException(room.roomId.value, null)
            }
        }

        // The peer is the first hero who is not the current user.
        val peerUserId = info.heroes
            .map { it.userId }
            .firstOrNull { it.value != room.sessionId.value }
            ?: throw SecretChatNotReadyException(
                room.roomId.value,
                SecretChatNotReadyException.Reason.PeerNotTrusted,
            )
        // A missing peer and an untrusted peer both end as PeerNotTrusted.
        if (KnownSecretChats.isPeerTrusted(room.sessionId, peerUserId)) return
        throw SecretChatNotReadyException(
            room.roomId.value,
            SecretChatNotReadyException.Reason.PeerNotTrusted,
        )
    }
}
