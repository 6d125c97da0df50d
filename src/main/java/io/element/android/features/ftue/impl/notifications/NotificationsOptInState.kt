package io.element.android.features.ftue.impl.notifications

import io.element.android.libraries.permissions.api.PermissionsState

/** The notification permission as the system reports it, and where the answers go. */
data class NotificationsOptInState(
    val notificationsPermissionState: PermissionsState,
    val eventSink: (NotificationsOptInEvents) -> Unit,
)
