package io.element.android.features.rageshake.impl.bugreport

sealed interface BugReportEvent {
    data class SetDescription(val description: String) : BugReportEvent

    /** The GitHub issue the report belongs to; null when the field is cleared. */
    data class SetGhIssueNumber(val number: Int?) : BugReportEvent

    data class SetSendLog(val sendLog: Boolean) : BugReportEvent

    data class SetSendCrashLog(val sendCrashLog: Boolean) : BugReportEvent

    data class SetSendScreenshot(val sendScreenshot: Boolean) : BugReportEvent

    data class SetCanContact(val canContact: Boolean) : BugReportEvent

    data object SendBugReport : BugReportEvent

    data object ClearError : BugReportEvent
}
