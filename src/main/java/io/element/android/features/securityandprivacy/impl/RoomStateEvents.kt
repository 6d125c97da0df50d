package io.element.android.features.securityandprivacy.impl

import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.gallarel.rustcomponents.sdk.RoomEvent
import org.json.JSONObject

/** The content of the room's state event of [type] (empty key), null while it has none; then each change. */
fun JoinedRustRoom.stateContentFlow(type: String): Flow<JSONObject?> = callbackFlow {
    var delivered = false
    // The current state comes synchronously from subscribe.
    val subscription = innerRoom.observeRoomEvents(listOf(type), emptyList()).subscribe { events ->
        events.filterIsInstance<RoomEvent.State>().lastOrNull { it.event.eventType == type && it.event.stateKey.isNullOrEmpty() }?.let {
            delivered = true
            trySend(JSONObject(it.event.content.raw))
        }
    }
    if (!delivered) trySend(null)
    awaitClose { subscription.unsubscribe() }
}

/** Sets the room's state event of [type] (empty key) to [content]. */
fun JoinedRustRoom.setStateContent(type: String, content: JSONObject) {
    innerRoom.sendStateEventRaw(type, "", content.toString(), null)
}

const val JOIN_RULES = "m.room.join_rules"
const val HISTORY_VISIBILITY = "m.room.history_visibility"
const val CANONICAL_ALIAS = "m.room.canonical_alias"
