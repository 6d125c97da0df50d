package io.element.android.features.leaveroom.api

import io.element.android.libraries.architecture.AsyncAction

/** Where leaving a room stands: asking to confirm, leaving, left or failed. */
data class LeaveRoomState(
    val leaveAction: AsyncAction<Unit>,
    val eventSink: (LeaveRoomEvent) -> Unit,
)
