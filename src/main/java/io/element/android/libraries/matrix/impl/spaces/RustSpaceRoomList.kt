package io.element.android.libraries.matrix.impl.spaces

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.gallarel.rustcomponents.sdk.Membership
import org.gallarel.rustcomponents.sdk.RoomEvent

/**
 * The rooms of the space [spaceId]: its children as its `m.space.child` state names them (a child
 * whose state is emptied is no longer in the space), with what the session knows of each.
 */
class RustSpaceRoomList(
    val spaceId: RoomId,
    private val client: RustMatrixClient,
) {
    /** The space itself, as far as the session knows it. */
    val spaceRoomFlow: Flow<SpaceRoom?> = spaceChildIds().map { spaceRoom(spaceId) }

    /**
     * The space's children, in the order they were added. A room the user is not in is known by
     * what the server's directory tells of it.
     */
    val spaceChildrenFlow: Flow<List<SpaceRoom>> = spaceChildIds().map { ids ->
        val directory by lazy { client.innerClient.publicRooms(null, Int.MAX_VALUE.toUInt()) }
        ids.map { id ->
            spaceRoom(id) ?: directory.firstOrNull { it.roomId == id.value }?.let { SpaceRoom(id, it.name, it.topic, it.joinedMembers.toLong()) }
                ?: SpaceRoom(id, null, null, 0)
        }
    }

    private fun spaceChildIds(): Flow<List<RoomId>> = callbackFlow {
        val room = client.innerClient.getRoom(spaceId.value)
        if (room == null) {
            send(emptyList())
            close()
            return@callbackFlow
        }
        val children = linkedSetOf<String>()
        var sent = false
        val subscription = room.observeRoomEvents(listOf(SPACE_CHILD), emptyList()).subscribe { events ->
            synchronized(children) {
                events.filterIsInstance<RoomEvent.State>().map { it.event }.forEach { event ->
                    val childId = event.stateKey ?: return@forEach
                    val content = runCatching { Json.parseToJsonElement(event.content.raw) as? JsonObject }.getOrNull()
                    if (content.isNullOrEmpty()) children.remove(childId) else children.add(childId)
                }
                trySend(children.map(::RoomId))
                sent = true
            }
        }
        // A space without any child state yet has no rooms.
        synchronized(children) { if (!sent) trySend(emptyList()) }
        awaitClose { subscription.unsubscribe() }
    }.buffer(1, BufferOverflow.DROP_OLDEST)

    private fun spaceRoom(roomId: RoomId): SpaceRoom? = client.innerClient.getRoom(roomId.value)?.roomInfo()?.let { info ->
        SpaceRoom(roomId, info.displayName, info.topic, info.joinedMembersCount.toLong(), info.membership == Membership.JOINED, info.membership == Membership.INVITED)
    }

    /** Puts [childId] in the space, reachable through the server of its id. */
    fun addChild(childId: RoomId): Result<Unit> = runCatching {
        val space = checkNotNull(client.innerClient.getRoom(spaceId.value)) { "Unknown space ${spaceId.value}" }
        val via = JsonArray(listOf(JsonPrimitive(childId.value.substringAfter(':'))))
        space.sendStateEventRaw(SPACE_CHILD, childId.value, JsonObject(mapOf("via" to via)).toString(), null)
        Unit
    }

    /** Takes [childId] out of the space: its `m.space.child` state is emptied. */
    fun removeChild(childId: RoomId): Result<Unit> = runCatching {
        val space = checkNotNull(client.innerClient.getRoom(spaceId.value)) { "Unknown space ${spaceId.value}" }
        space.sendStateEventRaw(SPACE_CHILD, childId.value, "{}", null)
        Unit
    }

    private companion object {
        const val SPACE_CHILD = "m.space.child"
    }
}
