package io.element.android.libraries.permissions.api

/**
 * Whether a permission is granted, whether the system wants a rationale shown before asking again,
 * and where to send [PermissionsEvent]s.
 */
data class PermissionsState(
    val permissionGranted: Boolean,
    val shouldShowRationale: Boolean,
    val eventSink: (PermissionsEvent) -> Unit,
)
