package io.element.android.features.reportroom.impl

import io.element.android.libraries.architecture.AsyncAction

/** The report-room screen: the reason typed, whether to leave the room too, and the report's progress. */
data class ReportRoomState(
    val reason: String,
    val leaveRoom: Boolean,
    val reportAction: AsyncAction<Unit>,
    val eventSink: (ReportRoomEvents) -> Unit,
) {
    /** A report needs a reason, and only one runs at a time. */
    val canReport: Boolean get() = reason.isNotBlank() && reportAction !is AsyncAction.Loading
}
