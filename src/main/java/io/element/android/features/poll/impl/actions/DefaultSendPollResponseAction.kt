/*
 * Votes in a poll by sending a raw event of the poll-response type. Its content refers to the
 * poll's start event through an m.reference relation and lists the chosen answer ids under a key
 * equal to the event type. runCatching turns any thrown error into a failed Result.
 */
package io.element.android.features.poll.impl.actions

import io.element.android.features.poll.impl.model.DefaultPollContentStateFactory
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Votes in a poll of [room]: the response replaces the user's earlier ones. */
class DefaultSendPollResponseAction(private val room: JoinedRustRoom) {
    suspend fun execute(pollStartId: EventId, answerIds: List<String>): Result<Unit> = runCatching {
        val content = buildJsonObject {
            put("m.relates_to", buildJsonObject { put("rel_type", "m.reference"); put("event_id", pollStartId.value) })
            // Every id in answerIds becomes a JSON string in the answers array. An empty list
            // sends an empty array.
            put(DefaultPollContentStateFactory.POLL_RESPONSE, buildJsonObject { put("answers", JsonArray(answerIds.map(::JsonPrimitive))) })
        }
        room.innerRoom.sendRaw(DefaultPollContentStateFactory.POLL_RESPONSE, content.toString(), null)
    }
}
