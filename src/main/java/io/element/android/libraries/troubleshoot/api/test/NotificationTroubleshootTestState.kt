package io.element.android.libraries.troubleshoot.api.test

/** What one troubleshooting test shows: its name, what it found, and where it stands. */
data class NotificationTroubleshootTestState(
    val name: String,
    val description: String,
    val status: Status,
) {
    sealed interface Status {
        data object Idle : Status
        data object InProgress : Status
        data object WaitingForUser : Status
        data object Success : Status
        data class Failure(val hasQuickFix: Boolean = false) : Status
    }
}
