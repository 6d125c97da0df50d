package io.element.android.libraries.matrix.api.roomlist

/** The service that keeps the room list in sync: its state and whether to show a sync indicator. */
interface RoomListService {
    /** Every room of the user's room list, with its latest event. */
    suspend fun allRooms(): List<RoomSummary>

    enum class SyncIndicator {
        Show,
        Hide,
    }

    enum class State {
        Idle,
        Running,
        Error,
        Terminated,
    }
}
