/*
 * The actions the picker's view sends to RoomSelectPresenter through the state's eventSink.
 */
package io.element.android.libraries.roomselect.impl

sealed interface RoomSelectEvent {
    data class UpdateQuery(val query: String) : RoomSelectEvent
    data class ToggleSelectRoom(val room: SelectRoomInfo) : RoomSelectEvent
    data object RemoveSelectedRoom : RoomSelectEvent
}
