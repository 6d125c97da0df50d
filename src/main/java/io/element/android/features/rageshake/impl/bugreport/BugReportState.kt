package io.element.android.features.rageshake.impl.bugreport

import io.element.android.libraries.architecture.AsyncAction

/** The bug report form and its sending. */
data class BugReportState(
    val description: String,
    val ghIssueNumber: Int?,
    val sendLogs: Boolean,
    val sendCrashLogs: Boolean,
    val sendScreenshot: Boolean,
    val canContact: Boolean,
    val hasCrashLogs: Boolean,
    val screenshotUri: String?,
    /** From 0 to 1 while sending. */
    val sendingProgress: Float,
    val sending: AsyncAction<Unit>,
    val eventSink: (BugReportEvent) -> Unit,
) {
    /** A report needs a description of a few words. */
    val submitEnabled: Boolean get() = description.trim().length >= MIN_DESCRIPTION_LENGTH && sending !is AsyncAction.Loading

    companion object {
        const val MIN_DESCRIPTION_LENGTH = 10
    }
}
