package io.element.android.features.roomcall.api

/** The call of a room as its screen shows it. */
sealed interface RoomCallState {
    /** No call of the room runs on this device: one can be started or joined. */
    data object StandBy : RoomCallState

    /** This device is in the room's call. */
    data object OnGoing : RoomCallState
}
