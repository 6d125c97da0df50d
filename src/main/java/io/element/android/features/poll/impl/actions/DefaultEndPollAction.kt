/*
 * Ends a poll by sending a raw poll-end event into the room's inner room. The event's content
 * refers to the poll's start event through an m.reference relation and carries a plain-text
 * fallback. runCatching turns any error from building or sending into a failed Result.
 */
package io.element.android.features.poll.impl.actions

import io.element.android.features.poll.impl.model.DefaultPollContentStateFactory
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Ends a poll of [room]: no vote counts after it (only the poll's creator's end counts). */
class DefaultEndPollAction(private val room: JoinedRustRoom) {
    suspend fun execute(pollStartId: EventId): Result<Unit> = runCatching {
        val content = buildJsonObject {
            put("m.relates_to", buildJsonObject { put("rel_type", "m.reference"); put("event_id", pollStartId.value) })
            put("org.matrix.msc1767.text", "Ended poll")
        }
        room.innerRoom.sendRaw(DefaultPollContentStateFactory.POLL_END, content.toString(), null)
    }
}
