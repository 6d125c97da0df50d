// Stand-in for the chat SDK: one event of a room's event stream, a state or a timeline event.
package org.gallarel.rustcomponents.sdk

sealed class RoomEvent {
    data class State(val event: RawRoomEvent) : RoomEvent()

    data class Timeline(val event: RawRoomEvent) : RoomEvent()
}
