package io.element.android.features.home.impl

import io.element.android.libraries.matrix.api.core.RoomId

/** What the menu of one chat of the home list asks for (a long press on the chat opens it). */
sealed interface HomeRoomListMenuAction {
    val roomId: RoomId

    data class RoomSettings(override val roomId: RoomId) : HomeRoomListMenuAction

    data class ReportRoom(override val roomId: RoomId) : HomeRoomListMenuAction

    data class DeclineInviteAndBlockUser(override val roomId: RoomId) : HomeRoomListMenuAction

    data class LeaveRoom(override val roomId: RoomId) : HomeRoomListMenuAction
}
