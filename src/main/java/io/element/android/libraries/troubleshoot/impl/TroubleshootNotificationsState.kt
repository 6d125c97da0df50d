package io.element.android.libraries.troubleshoot.impl

import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestState

/** The notification troubleshooting screen: each test's state, in run order, and the overall one. */
data class TroubleshootNotificationsState(
    val tests: List<NotificationTroubleshootTestState>,
    val eventSink: (TroubleshootNotificationsEvent) -> Unit,
) {
    /** Idle before a run; in progress while a test runs; then waiting for the user, failure or success. */
    val mainStatus: NotificationTroubleshootTestState.Status
        get() = when {
            tests.isEmpty() || tests.all { it.status == NotificationTroubleshootTestState.Status.Idle } -> NotificationTroubleshootTestState.Status.Idle
            tests.any { it.status == NotificationTroubleshootTestState.Status.InProgress || it.status == NotificationTroubleshootTestState.Status.Idle } ->
                NotificationTroubleshootTestState.Status.InProgress
            tests.any { it.status == NotificationTroubleshootTestState.Status.WaitingForUser } -> NotificationTroubleshootTestState.Status.WaitingForUser
            tests.any { it.status is NotificationTroubleshootTestState.Status.Failure } -> NotificationTroubleshootTestState.Status.Failure()
            else -> NotificationTroubleshootTestState.Status.Success
        }
}

sealed interface TroubleshootNotificationsEvent {
    /** Runs every test again from the start. */
    data object StartTests : TroubleshootNotificationsEvent

    /** Runs again only the tests that failed. */
    data object RetryFailedTests : TroubleshootNotificationsEvent
}
