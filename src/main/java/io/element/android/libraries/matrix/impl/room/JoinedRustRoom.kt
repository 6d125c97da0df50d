package io.element.android.libraries.matrix.impl.room

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.room.CreateTimelineParams
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.Room

/**
 * A room the signed-in user has joined; [baseRoom] holds what any room has (ids, info).
 * [innerClient] is the session's SDK client, through which events reach other rooms.
 */
class JoinedRustRoom(
    val baseRoom: RustBaseRoom,
    private val innerClient: Client? = null,
) : BaseRoom by baseRoom, AutoCloseable {
    val innerRoom: Room get() = baseRoom.innerRoom

    /**
     * Sends the content of the message [eventId] of this room to each of [roomIds] as a new message
     * there (without its reply or thread relation). Fails on the first room it cannot send to.
     */
    suspend fun forwardEvent(eventId: EventId, roomIds: List<RoomId>): Result<Unit> = runCatching {
        val client = checkNotNull(innerClient) { "No client to reach the other rooms" }
        val event = innerRoom.loadEvent(eventId.value)
        require(event.stateKey == null && event.eventType !in NOT_FORWARDABLE) { "Event ${eventId.value} can't be forwarded" }
        val content = Json.parseToJsonElement(event.content.raw).jsonObject
        require(content.isNotEmpty()) { "Event ${eventId.value} was redacted" }
        val forwarded = JsonObject(content - "m.relates_to").toString()
        roomIds.forEach { roomId ->
            val target = client.getRoom(roomId.value) ?: error("Unknown room ${roomId.value}")
            target.use { it.sendRaw(event.eventType, forwarded, null) }
        }
    }

    /** The room's live timeline. */
    private val liveTimelineLazy = lazy { RustTimeline(innerRoom.timeline()) }
    val liveTimeline: Timeline by liveTimelineLazy

    /**
     * A new timeline of the room for [params], closed by its user: a thread's (its root and replies),
     * else the room's. The SDK here holds all of a room's history, so a timeline focused on an event
     * reads the room's events as the live one does.
     */
    fun createTimeline(params: CreateTimelineParams): Result<Timeline> = runCatching {
        when (params) {
            is CreateTimelineParams.Threaded -> RustTimeline(innerRoom.threadTimeline(params.threadRootId.value))
            else -> RustTimeline(innerRoom.timeline())
        }
    }

    override fun close() {
        if (liveTimelineLazy.isInitialized()) liveTimelineLazy.value.close()
        baseRoom.close()
    }

    private companion object {
        val NOT_FORWARDABLE = setOf("m.reaction", "m.room.redaction")
    }
}
