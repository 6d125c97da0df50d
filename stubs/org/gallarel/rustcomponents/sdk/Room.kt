// Stand-in for the chat SDK: a room as one client sees it on the in-memory homeserver: info,
// members, membership changes, state and raw events, and its timeline.
package org.gallarel.rustcomponents.sdk

import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class Room internal constructor(internal val client: Client, internal val serverRoom: InMemoryHomeserver.ServerRoom) : Disposable, AutoCloseable {
    private val server get() = client.server

    fun id(): String = serverRoom.roomId

    fun displayName(): String? = serverRoom.name ?: memberIds().filter { it != client.userId() }
        .joinToString { server.findAccount(it)?.displayName ?: it }.ifEmpty { null }

    fun topic(): String? = serverRoom.topic

    /** Keeps [draft] as the composer's draft of this room (of the thread [threadRoot]), on this device. */
    fun saveComposerDraft(draft: ComposerDraft, threadRoot: String?) {
        client.drafts[id() to threadRoot] = draft
    }

    fun loadComposerDraft(threadRoot: String?): ComposerDraft? = client.drafts[id() to threadRoot]

    fun clearComposerDraft(threadRoot: String?) {
        client.drafts.remove(id() to threadRoot)
    }

    fun isDirect(): Boolean = serverRoom.isDirect

    fun membership(): Membership = synchronized(serverRoom) { serverRoom.members[client.userId()] } ?: Membership.LEFT

    fun latestEncryptionState(): EncryptionState = if (serverRoom.encrypted) EncryptionState.ENCRYPTED else EncryptionState.NOT_ENCRYPTED

    internal fun memberIds(): List<String> = synchronized(serverRoom) {
        serverRoom.members.filterValues { it == Membership.JOINED || it == Membership.INVITED }.keys.toList()
    }

    fun members(): List<RoomMember> = synchronized(serverRoom) { serverRoom.members.toList() }.map { (userId, membership) ->
        val account = server.findAccount(userId)
        RoomMember(userId, account?.displayName, account?.avatarUrl, membership)
    }

    fun roomInfo(): RoomInfo = RoomInfo(
        id = id(),
        displayName = displayName(),
        topic = topic(),
        membership = membership(),
        isDirect = isDirect(),
        isSpace = serverRoom.isSpace,
        encryptionState = latestEncryptionState(),
        joinedMembersCount = synchronized(serverRoom) { serverRoom.members.count { it.value == Membership.JOINED } }.toULong(),
        invitedMembersCount = synchronized(serverRoom) { serverRoom.members.count { it.value == Membership.INVITED } }.toULong(),
        creators = listOf(serverRoom.creator),
        joinRule = serverRoom.joinRule,
        heroes = memberIds().filter { it != client.userId() }.map { server.findAccount(it).let { account -> RoomHero(it, account?.displayName, account?.avatarUrl) } },
    )

    internal fun requireJoined() {
        if (membership() != Membership.JOINED) {
            throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "User ${client.userId()} not in room ${id()}")
        }
    }

    fun inviteUserById(userId: String) {
        requireJoined()
        server.account(userId)
        val current = synchronized(serverRoom) { serverRoom.members[userId] }
        if (current == Membership.JOINED || current == Membership.BANNED) {
            throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "$userId cannot be invited (${current.name.lowercase()})")
        }
        server.setMembership(serverRoom, client.userId(), userId, Membership.INVITED)
    }

    /** Removes [userId] from the room; a knock is declined the same way. */
    fun kickUser(userId: String, reason: String?) {
        requireJoined()
        val current = synchronized(serverRoom) { serverRoom.members[userId] }
        if (current != Membership.JOINED && current != Membership.KNOCKED) {
            throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "$userId is not in the room")
        }
        server.setMembership(serverRoom, client.userId(), userId, Membership.LEFT, reason)
    }

    fun join() {
        client.joinRoomById(id())
    }

    /** Leaves the room; from a knock, the knock is withdrawn. */
    fun leave() {
        if (membership() == Membership.LEFT) return
        server.setMembership(serverRoom, client.userId(), client.userId(), Membership.LEFT)
    }

    /** Forgets a room the user left: the client knows it no more. */
    fun forget() {
        server.forget(serverRoom, client.userId())
        client.forgetRoom(id())
    }

    fun setName(name: String) {
        requireJoined()
        serverRoom.name = name
        server.appendEvent(serverRoom, client.userId(), "m.room.name", "", "{\"name\":${jsonString(name)}}")
    }

    fun setTopic(topic: String) {
        requireJoined()
        serverRoom.topic = topic
        server.appendEvent(serverRoom, client.userId(), "m.room.topic", "", "{\"topic\":${jsonString(topic)}}")
    }

    fun enableEncryption() {
        requireJoined()
        if (serverRoom.encrypted) return
        serverRoom.encrypted = true
        server.appendEvent(serverRoom, client.userId(), "m.room.encryption", "", "{\"algorithm\":\"m.megolm.v1.aes-sha2\"}")
    }

    /** Sends a message-like event of any type; returns its event id. */
    fun sendRaw(eventType: String, content: String, requestConfig: RequestConfigOverride?): String {
        requireJoined()
        requireSendQueueEnabled()
        // A thread reply is indexed under its thread's root, as the server relates it.
        val threadRoot = runCatching {
            val relation = kotlinx.serialization.json.Json.parseToJsonElement(content).jsonObject["m.relates_to"]?.jsonObject
            relation?.takeIf { it["rel_type"]?.jsonPrimitive?.content == "m.thread" }?.get("event_id")?.jsonPrimitive?.content
        }.getOrNull()
        return server.appendEvent(serverRoom, client.userId(), eventType, null, content, threadRoot, threadRoot?.let { "m.thread" })
    }

    fun sendStateEventRaw(eventType: String, stateKey: String, content: String, requestConfig: RequestConfigOverride?): String {
        requireJoined()
        if (eventType == "m.room.join_rules") {
            // Who may join follows the room's join rules state.
            serverRoom.joinRule = when (val rule = kotlinx.serialization.json.Json.parseToJsonElement(content).jsonObject["join_rule"]?.jsonPrimitive?.content) {
                "public" -> JoinRule.Public
                "invite" -> JoinRule.Invite
                "knock" -> JoinRule.Knock
                "private" -> JoinRule.Private
                else -> JoinRule.Custom(rule.orEmpty())
            }
        }
        return server.appendEvent(serverRoom, client.userId(), eventType, stateKey, content)
    }

    fun sendStickyRaw(eventType: String, content: String, stickyDurationMs: ULong, requestConfig: RequestConfigOverride?): String =
        sendRaw(eventType, content, requestConfig)

    /** Sends the event after [delayMs] unless the delay is cancelled or restarted first; returns the delay id. */
    fun sendStickyDelayedEvent(eventType: String, content: String, delayMs: ULong, stickyDurationMs: ULong, requestConfig: RequestConfigOverride?): String {
        requireJoined()
        return server.scheduleEvent(serverRoom, client.userId(), eventType, null, content, delayMs.toLong())
    }

    /** Sets the state after [delayMs] unless the delay is cancelled or restarted first; returns the delay id. */
    fun sendDelayedStateEventRaw(eventType: String, stateKey: String, content: String, delayMs: ULong, requestConfig: RequestConfigOverride?): String {
        requireJoined()
        return server.scheduleEvent(serverRoom, client.userId(), eventType, stateKey, content, delayMs.toLong())
    }

    /**
     * The room's events of the given types: subscribers get the current state events of
     * [stateEventTypes] first, then every new state or timeline event of those types.
     */
    fun observeRoomEvents(stateEventTypes: List<String>, eventTypes: List<String>): RoomEvents =
        RoomEvents(server, serverRoom, stateEventTypes.toSet(), eventTypes.toSet())

    /** Reports the room to the server's admins, with an optional [reason]. */
    fun reportRoom(reason: String?) {
        synchronized(serverRoom) { serverRoom.reports += client.userId() to reason }
    }

    /** Stores [data] in the homeserver's media repository as this room's member; its mxc:// URL. */
    fun uploadMedia(mimeType: String, data: ByteArray): String {
        requireJoined()
        return client.uploadMedia(mimeType, data, null)
    }

    /** Reports the event [eventId] of this room to the server's admins; [blockUserId] is then ignored too. */
    fun reportContent(eventId: String, reason: String?, blockUserId: String?) {
        requireJoined()
        synchronized(serverRoom) {
            if (serverRoom.events.none { it.eventId == eventId }) {
                throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Event not found.")
            }
            serverRoom.contentReports += Triple(client.userId(), eventId, reason)
        }
        blockUserId?.let { client.ignoreUser(it) }
    }

    /** The root events of the room's threads (events with replies in an `m.thread` relation), latest reply first. */
    fun threadRoots(): List<RawRoomEvent> {
        requireJoined()
        return synchronized(serverRoom) {
            val replies = serverRoom.events.filter { it.relType == "m.thread" && !it.redacted }
            replies.groupBy { it.relatesTo }.entries.sortedByDescending { (_, r) -> r.maxOf { it.timestamp } }
                .mapNotNull { (rootId, _) -> serverRoom.events.firstOrNull { it.eventId == rootId } }
                .map { RawRoomEvent(it.eventId, it.sender, it.type, it.stateKey, RawEventContent(it.content), it.timestamp.toULong()) }
        }
    }

    /** One event of the room by its id, as the server holds it (a redacted event has empty content). */
    fun loadEvent(eventId: String): RawRoomEvent {
        requireJoined()
        val event = synchronized(serverRoom) { serverRoom.events.firstOrNull { it.eventId == eventId } }
            ?: throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Event not found.")
        return synchronized(serverRoom) {
            RawRoomEvent(event.eventId, event.sender, event.type, event.stateKey, RawEventContent(event.content), event.timestamp.toULong())
        }
    }

    /** Redacts an event of this room: the sender may redact their own events. */
    fun redact(eventId: String, reason: String?) {
        requireJoined()
        val event = synchronized(serverRoom) { serverRoom.events.firstOrNull { it.eventId == eventId } }
            ?: throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Event not found.")
        if (event.sender != client.userId()) {
            throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "You cannot redact other users' events")
        }
        synchronized(serverRoom) {
            event.redacted = true
            event.content = "{}"
        }
        server.appendEvent(serverRoom, client.userId(), "m.room.redaction", null, "{\"redacts\":\"$eventId\"}", relatesTo = eventId)
    }

    /** Moves the user's fully-read marker to [eventId], which must be an event of the room. */
    fun markAsFullyReadUnchecked(eventId: String) {
        requireJoined()
        synchronized(serverRoom) {
            if (serverRoom.events.none { it.eventId == eventId }) {
                throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Unknown event $eventId")
            }
            serverRoom.fullyRead[client.userId()] = eventId
        }
    }

    /** The messages (not edits) of other users after this user's fully-read marker (all of them without one). */
    fun numUnreadMessages(): ULong = synchronized(serverRoom) {
        val marker = serverRoom.fullyRead[client.userId()]
        val after = serverRoom.events.indexOfFirst { it.eventId == marker }
        serverRoom.events.drop(after + 1)
            .count { it.type == "m.room.message" && it.relType != "m.replace" && !it.redacted && it.sender != client.userId() }
            .toULong()
    }

    fun timeline(): Timeline = Timeline(client, this)

    /** The timeline of the thread whose root is [rootEventId]: the root and its replies; what it sends goes into the thread. */
    fun threadTimeline(rootEventId: String): Timeline = Timeline(client, this, rootEventId)

    /** The room's latest message-like item, as the room list shows it. */
    fun latestEvent(): LatestEventValue {
        val item = timeline().items().lastOrNull { it.asEvent()?.content is `TimelineItemContent$MsgLike` }?.asEvent()
            ?: return LatestEventValue.None
        return LatestEventValue.Remote(item.timestamp, item.sender, item.isOwn, item.senderProfile, item.content)
    }

    @Volatile
    private var sendQueueEnabled = true

    /** Calls the listener with the room's info now and after every change on the server. */
    fun subscribeToRoomInfoUpdates(listener: RoomInfoListener): TaskHandle {
        listener.call(roomInfo())
        return client.server.observe { runCatching { roomInfo() }.onSuccess { listener.call(it) } }
    }

    /** Pauses or resumes the room's send queue: while it is paused, the room's messages are refused (a send fails). */
    fun enableSendQueue(enable: Boolean) {
        sendQueueEnabled = enable
    }

    internal fun requireSendQueueEnabled() {
        if (!sendQueueEnabled) throw ClientException.Generic("The send queue of ${serverRoom.roomId} is paused")
    }

    fun isSendQueueEnabled(): Boolean = sendQueueEnabled

    override fun destroy() = Unit

    override fun close() = destroy()
}

internal fun jsonString(value: String): String = kotlinx.serialization.json.JsonPrimitive(value).toString()

interface RoomInfoListener {
    fun call(roomInfo: RoomInfo)
}
