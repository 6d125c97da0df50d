package io.element.android.features.rageshake.impl.bugreport

sealed interface BugReportEvents {
    data class SetDescription(val description: String) : BugReportEvents

    data class SetSendLog(val sendLog: Boolean) : BugReportEvents

    data class SetSendCrashLog(val sendCrashLog: Boolean) : BugReportEvents

    data class SetSendScreenshot(val sendScreenshot: Boolean) : BugReportEvents

    data class SetCanContact(val canContact: Boolean) : BugReportEvents

    data object SendBugReport : BugReportEvents

    data object ClearError : BugReportEvents
}
