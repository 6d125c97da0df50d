/*
 * The picker's state for one composition; eventSink carries the view's actions back.
 */
package io.element.android.libraries.roomselect.impl

data class RoomSelectState(
    val mode: RoomSelectMode,
    val query: String,
    val rooms: List<SelectRoomInfo>,
    val selectedRooms: List<SelectRoomInfo>,
    val eventSink: (RoomSelectEvent) -> Unit,
)
