package io.element.android.libraries.matrix.api.secretchat

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The rooms of each session that are known to be secret chats, and the peers trusted in them.
 * Rooms are only added: a room stays known even when its topic no longer marks it.
 */
object KnownSecretChats {
    private val rooms = MutableStateFlow<Map<SessionId, Set<String>>>(emptyMap())
    private val trustedPeers = MutableStateFlow<Map<SessionId, Set<String>>>(emptyMap())

    fun add(sessionId: SessionId, roomIds: Set<RoomId>) {
        if (roomIds.isEmpty()) return
        rooms.update { it + (sessionId to it[sessionId].orEmpty() + roomIds.map(RoomId::value)) }
    }

    fun isKnown(sessionId: SessionId, roomId: RoomId): Boolean = isKnown(sessionId, roomId.value)

    fun isKnown(sessionId: SessionId, roomId: String): Boolean = rooms.value[sessionId]?.contains(roomId) == true

    /** The ids of the known rooms of the session, emitted again each time one is added. */
    fun observeAll(sessionId: SessionId): Flow<Set<String>> = rooms.map { it[sessionId].orEmpty() }

    fun trustPeer(sessionId: SessionId, userId: UserId) {
        trustedPeers.update { it + (sessionId to it[sessionId].orEmpty() + userId.value) }
    }

    fun isPeerTrusted(sessionId: SessionId, userId: UserId): Boolean =
        trustedPeers.value[sessionId]?.contains(userId.value) == true
}
