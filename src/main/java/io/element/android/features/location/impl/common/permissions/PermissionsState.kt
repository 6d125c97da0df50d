package io.element.android.features.location.impl.common.permissions

/** Whether the app may read the device's location; [requestPermissions] asks the user. */
data class PermissionsState(
    val isGranted: Boolean,
    val requestPermissions: () -> Unit,
)
