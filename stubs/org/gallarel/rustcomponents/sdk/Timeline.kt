// Stand-in for the chat SDK's timeline of a room: builds the items from the in-memory
// homeserver's events (edits, reactions, redactions and replies folded in), sends, edits, redacts
// and reacts through the server, starts and edits polls, and gives its listeners the differences after each change.
package org.gallarel.rustcomponents.sdk

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class Timeline internal constructor(private val client: Client, private val room: Room) : Disposable, AutoCloseable {
    private val server get() = client.server
    private val serverRoom get() = room.serverRoom

    fun addListener(listener: TimelineListener): TaskHandle {
        // The observer is registered before the first snapshot is taken, so that no change made
        // in between is lost: a change before the reset is in it, a later one comes as a diff.
        val lock = Any()
        var last: List<TimelineItem>? = null
        val handle = server.observe {
            synchronized(lock) {
                val previous = last ?: return@synchronized
                val now = items()
                val diff = diff(previous, now)
                last = now
                if (diff.isNotEmpty()) listener.onUpdate(diff)
            }
        }
        synchronized(lock) {
            val now = items()
            last = now
            listener.onUpdate(listOf(TimelineDiff.Reset(now)))
        }
        return handle
    }

    /** All history is held locally: the start of the room is always reached. */
    fun paginateBackwards(numEvents: UShort): Boolean = true

    fun send(content: RoomMessageEventContentWithoutRelation) {
        room.sendRaw("m.room.message", contentJson(content).toString(), null)
    }

    fun sendReply(content: RoomMessageEventContentWithoutRelation, eventId: String) {
        room.requireJoined()
        findEvent(eventId)
        server.appendEvent(serverRoom, client.userId(), "m.room.message", null, contentJson(content).toString(), eventId, "m.in_reply_to")
    }

    fun edit(eventOrTransactionId: EventOrTransactionId, newContent: EditedContent) {
        val original = findEvent(eventId(eventOrTransactionId))
        if (original.sender != client.userId()) {
            throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "Only the sender can edit an event")
        }
        if (original.redacted) throw ClientException.Generic("cannot edit a redacted event")
        val content = when (newContent) {
            is EditedContent.RoomMessage -> contentJson(newContent.content)
        }
        server.appendEvent(serverRoom, client.userId(), "m.room.message", null, content.toString(), original.eventId, "m.replace")
    }

    /** Starts a poll (an `org.matrix.msc3381.poll.start` event) in the room. */
    fun createPoll(question: String, answers: List<String>, maxSelections: UByte, pollKind: PollKind) {
        room.sendRaw(POLL_START, pollJson(question, answers, maxSelections, pollKind).toString(), null)
    }

    /** Replaces the poll started by [pollStartEventId] (sender only, like any edit). */
    fun editPoll(pollStartEventId: String, question: String, answers: List<String>, maxSelections: UByte, pollKind: PollKind) {
        room.requireJoined()
        val original = findEvent(pollStartEventId)
        if (original.type != POLL_START) throw ClientException.Generic("not a poll")
        if (original.sender != client.userId()) {
            throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "Only the sender can edit an event")
        }
        val content = pollJson(question, answers, maxSelections, pollKind).toString()
        server.appendEvent(serverRoom, client.userId(), POLL_START, null, content, original.eventId, "m.replace")
    }

    private fun pollJson(question: String, answers: List<String>, maxSelections: UByte, pollKind: PollKind): JsonObject =
        buildJsonObject {
            put("question", question)
            put("kind", if (pollKind == PollKind.DISCLOSED) "org.matrix.msc3381.poll.disclosed" else "org.matrix.msc3381.poll.undisclosed")
            put("max_selections", maxSelections.toInt())
            put("answers", JsonArray(answers.mapIndexed { i, text -> buildJsonObject { put("id", "a$i"); put("text", text) } }))
        }

    /** Adds [eventId] to the room's pinned events (its `m.room.pinned_events` state); false when it already is. */
    fun pinEvent(eventId: String): Boolean {
        findEvent(eventId)
        val pinned = pinnedEventIds()
        if (eventId in pinned) return false
        setPinned(pinned + eventId)
        return true
    }

    /** Takes [eventId] off the room's pinned events; false when it was not pinned. */
    fun unpinEvent(eventId: String): Boolean {
        val pinned = pinnedEventIds()
        if (eventId !in pinned) return false
        setPinned(pinned - eventId)
        return true
    }

    /** The ids of the room's pinned events, in pin order. */
    fun pinnedEventIds(): List<String> {
        val state = synchronized(serverRoom) { serverRoom.events.lastOrNull { it.type == PINNED_EVENTS && it.stateKey == "" } }
        return (state?.let { parse(it.content) }?.get("pinned") as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
    }

    private fun setPinned(eventIds: List<String>) {
        room.sendStateEventRaw(PINNED_EVENTS, "", buildJsonObject { put("pinned", JsonArray(eventIds.map(::JsonPrimitive))) }.toString(), null)
    }

    fun redactEvent(eventOrTransactionId: EventOrTransactionId, reason: String?) {
        room.redact(eventId(eventOrTransactionId), reason)
    }

    /** Adds the user's reaction with [key] to the event, or removes it if already there. */
    fun toggleReaction(itemId: EventOrTransactionId, key: String) {
        val target = findEvent(eventId(itemId))
        val own = synchronized(serverRoom) {
            serverRoom.events.firstOrNull {
                it.relType == "m.annotation" && it.relatesTo == target.eventId && !it.redacted &&
                    it.sender == client.userId() && keyOf(it) == key
            }
        }
        if (own != null) {
            room.redact(own.eventId, null)
        } else {
            val content = buildJsonObject { put("key", key) }
            server.appendEvent(serverRoom, client.userId(), "m.reaction", null, content.toString(), target.eventId, "m.annotation")
        }
    }

    override fun destroy() = Unit

    override fun close() = destroy()

    private fun eventId(id: EventOrTransactionId): String = when (id) {
        is EventOrTransactionId.EventId -> id.eventId
        is EventOrTransactionId.TransactionId -> id.transactionId
    }

    private fun findEvent(eventId: String): InMemoryHomeserver.ServerEvent =
        synchronized(serverRoom) { serverRoom.events.firstOrNull { it.eventId == eventId } }
            ?: throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Event not found.")

    private fun contentJson(content: RoomMessageEventContentWithoutRelation): JsonObject = buildJsonObject {
        put("msgtype", content.msgtype)
        put("body", content.body)
        if (content.formattedBody != null) {
            put("format", "org.matrix.custom.html")
            put("formatted_body", content.formattedBody)
        }
    }

    private fun keyOf(event: InMemoryHomeserver.ServerEvent): String? = parse(event.content)?.string("key")

    internal fun items(): List<TimelineItem> {
        val events = synchronized(serverRoom) { serverRoom.events.toList() }
        val userId = client.userId()
        return events.filter { it.relType != "m.replace" && it.relType != "m.annotation" && it.type != "m.room.redaction" }
            .map { event -> TimelineItem(event.eventId, eventItem(event, events, userId)) }
    }

    private fun eventItem(event: InMemoryHomeserver.ServerEvent, events: List<InMemoryHomeserver.ServerEvent>, userId: String): EventTimelineItem =
        EventTimelineItem(
            isRemote = true,
            eventOrTransactionId = EventOrTransactionId.EventId(event.eventId),
            sender = event.sender,
            senderProfile = profile(event.sender),
            isOwn = event.sender == userId,
            timestamp = event.timestamp.toULong(),
            content = content(event, events),
        )

    private fun profile(userId: String): ProfileDetails =
        server.findAccount(userId)?.let { ProfileDetails.Ready(it.displayName, false, it.avatarUrl) } ?: ProfileDetails.Unavailable

    private fun content(event: InMemoryHomeserver.ServerEvent, events: List<InMemoryHomeserver.ServerEvent>): TimelineItemContent {
        if (event.type == "m.room.member" && event.stateKey != null) {
            val membership = parse(event.content)?.string("membership")
            val change = when (membership) {
                "joined" -> MembershipChange.JOINED
                "invited" -> MembershipChange.INVITED
                "left" -> if (event.sender == event.stateKey) MembershipChange.LEFT else MembershipChange.KICKED
                "banned" -> MembershipChange.BANNED
                "knocked" -> MembershipChange.KNOCKED
                else -> MembershipChange.NOT_IMPLEMENTED
            }
            return TimelineItemContent.RoomMembership(event.stateKey, server.findAccount(event.stateKey)?.displayName, change, null)
        }
        if (event.stateKey != null) return TimelineItemContent.State(event.stateKey, event.content.toByteArray())
        val kind = when {
            event.redacted -> MsgLikeKind.Redacted
            event.type == "m.room.message" -> {
                val edit = events.lastOrNull { it.relType == "m.replace" && it.relatesTo == event.eventId && !it.redacted }
                val json = parse((edit ?: event).content)
                MsgLikeKind.Message(
                    MessageContent(
                        json?.string("msgtype") ?: "m.text",
                        json?.string("body") ?: "",
                        json?.string("formatted_body"),
                        edit != null,
                    ),
                )
            }
            event.type == POLL_START -> {
                val edit = events.lastOrNull { it.relType == "m.replace" && it.relatesTo == event.eventId && !it.redacted }
                val json = parse((edit ?: event).content)
                MsgLikeKind.Poll(
                    json?.string("question") ?: "",
                    if (json?.string("kind") == "org.matrix.msc3381.poll.undisclosed") PollKind.UNDISCLOSED else PollKind.DISCLOSED,
                    json?.string("max_selections")?.toULongOrNull() ?: 1uL,
                    (json?.get("answers") as? JsonArray).orEmpty().mapNotNull { answer ->
                        val obj = answer as? JsonObject ?: return@mapNotNull null
                        PollAnswer(obj.string("id") ?: "", obj.string("text") ?: "")
                    },
                    edit != null,
                )
            }
            else -> MsgLikeKind.Other(event.type, event.content)
        }
        val reactions = events.filter { it.relType == "m.annotation" && it.relatesTo == event.eventId && !it.redacted }
            .groupBy { keyOf(it) ?: "" }
            .map { (key, list) -> Reaction(key, list.map { ReactionSenderData(it.sender, it.timestamp.toULong()) }) }
        val inReplyTo = if (event.relType == "m.in_reply_to" && event.relatesTo != null) {
            val target = events.firstOrNull { it.eventId == event.relatesTo }
            InReplyToDetails(
                event.relatesTo,
                if (target == null) {
                    EmbeddedEventDetails.Unavailable
                } else {
                    EmbeddedEventDetails.Ready(
                        content(target, events),
                        target.sender,
                        profile(target.sender),
                        target.timestamp.toULong(),
                        EventOrTransactionId.EventId(target.eventId),
                    )
                },
            )
        } else {
            null
        }
        return `TimelineItemContent$MsgLike`(MsgLikeContent(kind, reactions, inReplyTo))
    }

    private fun parse(content: String): JsonObject? = try {
        Json.parseToJsonElement(content).jsonObject
    } catch (e: Exception) {
        null
    }

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    companion object {
        private const val POLL_START = "org.matrix.msc3381.poll.start"
        private const val PINNED_EVENTS = "m.room.pinned_events"

        /** The updates that turn [old] into [new]: appended items, changed items, or a reset. */
        internal fun diff(old: List<TimelineItem>, new: List<TimelineItem>): List<TimelineDiff> {
            if (new.size < old.size || old.indices.any { old[it].uniqueId() != new[it].uniqueId() }) {
                return listOf(TimelineDiff.Reset(new))
            }
            val diffs = mutableListOf<TimelineDiff>()
            old.indices.filter { old[it] != new[it] }.forEach { diffs.add(TimelineDiff.Set(it.toUInt(), new[it])) }
            (old.size until new.size).forEach { diffs.add(TimelineDiff.PushBack(new[it])) }
            return diffs
        }
    }
}
