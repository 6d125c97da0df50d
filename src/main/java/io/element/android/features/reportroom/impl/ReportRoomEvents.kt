package io.element.android.features.reportroom.impl

/** What the report-room screen can ask of its presenter. */
sealed interface ReportRoomEvents {
    data class UpdateReason(val reason: String) : ReportRoomEvents
    data object ToggleLeaveRoom : ReportRoomEvents
    data object Report : ReportRoomEvents
    data object ClearReportAction : ReportRoomEvents
}
