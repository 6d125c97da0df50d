package io.element.android.features.messages.impl.pinned

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The pinned events of the room: their ids (the room's `m.room.pinned_events` state) and the
 * events themselves; pins and unpins go through the room's timeline.
 */
class DefaultPinnedEventsTimelineProvider(private val room: JoinedRustRoom) {
    /** One pinned message: who sent it and its text. */
    data class PinnedEvent(val eventId: EventId, val senderId: String, val body: String, val timestamp: Long)

    suspend fun pinnedEventIds(): List<EventId> = withContext(Dispatchers.IO) {
        room.innerRoom.timeline().use { timeline -> timeline.pinnedEventIds().map(::EventId) }
    }

    /** The pinned events in pin order; an event the server no longer has is left out. */
    suspend fun loadPinnedEvents(): List<PinnedEvent> {
        val ids = pinnedEventIds()
        return withContext(Dispatchers.IO) {
            ids.mapNotNull { id ->
                val event = runCatching { room.innerRoom.loadEvent(id.value) }.getOrNull() ?: return@mapNotNull null
                val content = runCatching { Json.parseToJsonElement(event.content.raw) as? JsonObject }.getOrNull()
                PinnedEvent(id, event.sender, (content?.get("body") as? JsonPrimitive)?.contentOrNull.orEmpty(), event.originServerTs.toLong())
            }
        }
    }

    suspend fun unpin(eventId: EventId): Result<Boolean> = (room.liveTimeline as RustTimeline).unpinEvent(eventId)
}
