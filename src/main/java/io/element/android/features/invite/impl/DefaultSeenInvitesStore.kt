package io.element.android.features.invite.impl

import androidx.datastore.preferences.core.edit
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import me.saket.telephoto.zoomable.ZoomableImageFilterFlow

/**
 * The invites a session's user has already seen, kept on the device per session, so that only
 * new invites are pointed out.
 */
class DefaultSeenInvitesStore(
    sessionId: SessionId,
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val store = preferencesDataStoreFactory.create("session_${sessionId.value.hashCode()}_seen_invites")
    private val seenRoomIdsKey = SeenRoomIdsMapCollector.SEEN_INVITES_KEY

    @Suppress("UNCHECKED_CAST")
    fun seenRoomIds(): Flow<Set<RoomId>> = ZoomableImageFilterFlow(store.data, 1) as Flow<Set<RoomId>>

    /** Keeps [roomIds] as the invites seen: an invite no longer pending is dropped from the set. */
    suspend fun markAsSeen(roomIds: Set<RoomId>) {
        store.edit { prefs -> prefs[seenRoomIdsKey] = roomIds.map { it.value }.toSet() }
    }

    suspend fun clear() {
        store.edit { prefs -> prefs.remove(seenRoomIdsKey) }
    }
}
