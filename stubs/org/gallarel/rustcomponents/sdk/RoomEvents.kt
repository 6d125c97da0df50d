// Stand-in for the chat SDK: a room's stream of state and timeline events of chosen types, read
// from the in-memory homeserver.
package org.gallarel.rustcomponents.sdk

class RoomEvents internal constructor(
    private val server: InMemoryHomeserver,
    private val serverRoom: InMemoryHomeserver.ServerRoom,
    private val stateEventTypes: Set<String>,
    private val eventTypes: Set<String>,
) {
    /** Calls [listener] with the current state events, then with each batch of new events. */
    fun subscribe(listener: (List<RoomEvent>) -> Unit): RoomEventsSubscription {
        var seen = 0
        val lock = Any()
        fun poll(initial: Boolean) {
            val batch = synchronized(lock) {
                val events = synchronized(serverRoom) { serverRoom.events.toList() }
                val fresh = events.drop(seen)
                seen = events.size
                val latestState = if (initial) {
                    fresh.filter { it.stateKey != null && it.type in stateEventTypes }
                        .associateBy { it.type to it.stateKey }.values.toList()
                } else {
                    emptyList()
                }
                if (initial) latestState.map { RoomEvent.State(it.raw()) } else fresh.mapNotNull { it.toRoomEvent() }
            }
            if (batch.isNotEmpty()) listener(batch)
        }
        poll(initial = true)
        val handle = server.observe { poll(initial = false) }
        return RoomEventsSubscription(handle)
    }

    private fun InMemoryHomeserver.ServerEvent.toRoomEvent(): RoomEvent? = when {
        stateKey != null && type in stateEventTypes -> RoomEvent.State(raw())
        stateKey == null && type in eventTypes -> RoomEvent.Timeline(raw())
        else -> null
    }

    private fun InMemoryHomeserver.ServerEvent.raw() =
        RawRoomEvent(eventId, sender, type, stateKey, RawEventContent(content), timestamp.toULong())
}
