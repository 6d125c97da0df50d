package io.element.android.libraries.permissions.api

/**
 * What a screen asks of the permission it depends on.
 */
sealed interface PermissionsEvent {
    /** Shows the system dialog asking for the permission. */
    data object RequestPermissions : PermissionsEvent
}
