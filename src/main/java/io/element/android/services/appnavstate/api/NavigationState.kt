package io.element.android.services.appnavstate.api

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId

/**
 * Where the user is in the app: nowhere signed in, in a session, in a room of it, or in a thread
 * of a room. Each level names its [owner], the identifier of the node that entered it, so that
 * only that node leaves it again.
 */
sealed interface NavigationState {
    data object Root : NavigationState

    data class Session(val owner: String, val sessionId: SessionId) : NavigationState

    data class Room(val owner: String, val roomId: RoomId, val parentSession: Session) : NavigationState

    data class Thread(val owner: String, val threadRootId: EventId, val parentRoom: Room) : NavigationState
}
