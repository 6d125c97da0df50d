package io.element.android.features.poll.impl.model

import io.element.android.features.poll.api.pollcontent.PollAnswerItem
import io.element.android.features.poll.api.pollcontent.PollContentState
import io.element.android.libraries.matrix.api.core.EventId
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import org.gallarel.rustcomponents.sdk.EventOrTransactionId
import org.gallarel.rustcomponents.sdk.MsgLikeKind
import org.gallarel.rustcomponents.sdk.PollKind
import org.gallarel.rustcomponents.sdk.TimelineItem
import org.gallarel.rustcomponents.sdk.`TimelineItemContent$MsgLike`

/**
 * Makes the state that a poll of the timeline or of the poll history is drawn from (its answers
 * with their votes, whether it ended, whether the user may vote, end or edit it).
 *
 * The votes are the room's poll responses to the poll: each user's latest response sent before
 * the poll ended (in the timeline's order) counts, with its answers that the poll has, up to the poll's maximum. A poll
 * ends with the first end event its creator sends. An undisclosed poll's votes show once it ended.
 */
class DefaultPollContentStateFactory {
    /** The poll started by [start] among the timeline [items], seen by [userId]; null if [start] is no poll. */
    fun create(start: TimelineItem, items: List<TimelineItem>, userId: String): PollContentState? {
        val event = start.asEvent() ?: return null
        val poll = (event.content as? `TimelineItemContent$MsgLike`)?.content?.kind as? MsgLikeKind.Poll ?: return null
        val pollId = (event.eventOrTransactionId as? EventOrTransactionId.EventId)?.eventId ?: return null
        val related = items.mapNotNull { item ->
            val relatedEvent = item.asEvent() ?: return@mapNotNull null
            val other = (relatedEvent.content as? `TimelineItemContent$MsgLike`)?.content?.kind as? MsgLikeKind.Other ?: return@mapNotNull null
            val json = runCatching { Json.parseToJsonElement(other.contentJson).jsonObject }.getOrNull() ?: return@mapNotNull null
            val relatesTo = (json["m.relates_to"] as? JsonObject)?.string("event_id")
            if (relatesTo != pollId) null else Triple(relatedEvent, other.eventType, json)
        }
        // The timeline's order decides: the responses before the creator's first end count.
        val endIndex = related.indexOfFirst { (e, type, _) -> type == POLL_END && e.sender == event.sender }
        val responses = (if (endIndex < 0) related else related.take(endIndex))
            .filter { it.second == POLL_RESPONSE }
            .groupBy { it.first.sender }
            .mapValues { (_, list) ->
                val answers = (list.last().third[POLL_RESPONSE] as? JsonObject)?.get("answers") as? JsonArray
                answers.orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                    .filter { id -> poll.answers.any { it.id == id } }.distinct().take(poll.maxSelections.toInt())
            }
        return PollContentState(
            eventId = EventId(pollId),
            question = poll.question,
            answers = poll.answers.map { answer ->
                PollAnswerItem(
                    answer.id, answer.text, responses.values.count { answer.id in it }, answer.id in responses[userId].orEmpty(),
                    isDisclosed = poll.kind == PollKind.DISCLOSED || endIndex >= 0,
                )
            },
            maxSelections = poll.maxSelections.toInt(),
            isEnded = endIndex >= 0,
            isMine = event.sender == userId,
        )
    }

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    companion object {
        const val POLL_RESPONSE = "org.matrix.msc3381.poll.response"
        const val POLL_END = "org.matrix.msc3381.poll.end"
    }
}
