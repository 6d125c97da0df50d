// Stand-in for the chat SDK's timeline of a room: builds the items from the in-memory
// homeserver's events (edits, reactions, redactions, replies and thread reply counts folded in), sends, edits, redacts
// and reacts through the server, starts and edits polls, and gives its listeners the differences after each change.
// The live timeline leaves thread replies out (their root shows the thread's reply count); a thread's timeline
// (threadRoot set) holds its root and its replies, and sends into the thread. A message the server refuses stays
// as a failed local echo (a transaction id) until it is sent again or removed.
package org.gallarel.rustcomponents.sdk

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class Timeline internal constructor(
    private val client: Client,
    private val room: Room,
    private val threadRoot: String? = null,
) : Disposable, AutoCloseable {
    private val server get() = client.server
    private val serverRoom get() = room.serverRoom

    /** A message the server refused, kept until it is sent again or removed. */
    private class LocalEcho(val transactionId: String, val content: String, val timestamp: Long)

    private val failedEchoes = mutableListOf<LocalEcho>()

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

    /** Sends a message (into the thread of a thread's timeline); refused, it stays as a failed local echo. */
    fun send(content: RoomMessageEventContentWithoutRelation) {
        val json = inThread(contentJson(content)).toString()
        try {
            room.sendRaw("m.room.message", json, null)
        } catch (e: ClientException) {
            synchronized(failedEchoes) { failedEchoes += LocalEcho(server.newId(""), json, System.currentTimeMillis()) }
            server.changed()
        }
    }

    /** [content] with a relation to the thread of a thread's timeline; as it is on the live one. */
    private fun inThread(content: JsonObject): JsonObject = if (threadRoot == null) {
        content
    } else {
        JsonObject(content + ("m.relates_to" to buildJsonObject { put("rel_type", "m.thread"); put("event_id", threadRoot) }))
    }

    /** Sends the failed local echo [itemId] again; refused again, it stays failed and this throws. */
    fun retrySend(itemId: EventOrTransactionId) {
        val echo = synchronized(failedEchoes) { failedEchoes.firstOrNull { it.transactionId == eventId(itemId) } }
            ?: throw ClientException.Generic("No failed send ${eventId(itemId)}")
        room.sendRaw("m.room.message", echo.content, null)
        synchronized(failedEchoes) { failedEchoes.remove(echo) }
        server.changed()
    }

    /** Removes the failed local echo [itemId]; false when there is none. */
    fun abortSend(itemId: EventOrTransactionId): Boolean {
        val removed = synchronized(failedEchoes) { failedEchoes.removeAll { it.transactionId == eventId(itemId) } }
        if (removed) server.changed()
        return removed
    }

    fun sendReply(content: RoomMessageEventContentWithoutRelation, eventId: String) {
        room.requireJoined()
        room.requireSendQueueEnabled()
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

    /** Starts a poll (an `org.matrix.msc3381.poll.start` event) in the room (in the thread of a thread's timeline). */
    fun createPoll(question: String, answers: List<String>, maxSelections: UByte, pollKind: PollKind) {
        room.sendRaw(POLL_START, inThread(pollJson(question, answers, maxSelections, pollKind)).toString(), null)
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
        val echoes = synchronized(failedEchoes) { failedEchoes.toList() }.map { echo ->
            val json = parse(echo.content)
            val message = MessageContent(json?.string("msgtype") ?: "m.text", json?.string("body") ?: "", json?.string("formatted_body"), false)
            TimelineItem(
                echo.transactionId,
                EventTimelineItem(
                    isRemote = false,
                    eventOrTransactionId = EventOrTransactionId.TransactionId(echo.transactionId),
                    sender = userId,
                    senderProfile = profile(userId),
                    isOwn = true,
                    timestamp = echo.timestamp.toULong(),
                    content = `TimelineItemContent$MsgLike`(MsgLikeContent(MsgLikeKind.Message(message), emptyList(), null)),
                    localSendState = EventSendState.SendingFailed("The server refused the message"),
                ),
            )
        }
        return events.filter { it.relType != "m.replace" && it.relType != "m.annotation" && it.type != "m.room.redaction" }
            .filter { if (threadRoot == null) it.relType != "m.thread" else it.eventId == threadRoot || (it.relType == "m.thread" && it.relatesTo == threadRoot) }
            .map { event -> TimelineItem(event.eventId, eventItem(event, events, userId)) } + echoes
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
                val msgtype = json?.string("msgtype") ?: "m.text"
                val body = json?.string("body") ?: ""
                MsgLikeKind.Message(
                    MessageContent(
                        msgtype,
                        body,
                        json?.string("formatted_body"),
                        edit != null,
                        json?.string("geo_uri")?.takeIf { msgtype == "m.location" }?.let { geoUri ->
                            LocationContent(body, geoUri, (json["org.matrix.msc3488.location"] as? JsonObject)?.string("description"))
                        },
                        json?.string("url"),
                        (json?.get("info") as? JsonObject)?.string("mimetype"),
                        (json?.get("info") as? JsonObject)?.string("duration")?.toLongOrNull(),
                        json?.containsKey("org.matrix.msc3245.voice") == true,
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
        val threadReplies = events.count { it.relType == "m.thread" && it.relatesTo == event.eventId && !it.redacted }
        // A thread's own timeline shows its replies, not a summary on its root.
        val threadSummary = if (threadReplies > 0 && threadRoot == null) ThreadSummary(threadReplies.toULong()) else null
        return `TimelineItemContent$MsgLike`(MsgLikeContent(kind, reactions, inReplyTo, threadSummary))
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
