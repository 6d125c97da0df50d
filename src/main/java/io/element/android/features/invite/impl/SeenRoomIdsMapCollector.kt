package io.element.android.features.invite.impl

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.flow.FlowCollector

/**
 * A merged mapping collector of the invites part; [classId] 23: the seen invites' room ids of the
 * store's preferences ([DefaultSeenInvitesStore.seenRoomIds], through `ZoomableImageFilterFlow` 1).
 */
class SeenRoomIdsMapCollector(private val downstream: FlowCollector<Any?>, private val classId: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as Preferences)[SEEN_INVITES_KEY].orEmpty().map(::RoomId).toSet())
    }

    companion object {
        val SEEN_INVITES_KEY = stringSetPreferencesKey("seen_invites")
    }
}
