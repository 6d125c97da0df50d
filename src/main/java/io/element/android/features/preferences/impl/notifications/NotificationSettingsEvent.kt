package io.element.android.features.preferences.impl.notifications

sealed interface NotificationSettingsEvent {
    data class SetCallNotificationsEnabled(val enabled: Boolean) : NotificationSettingsEvent
    data class SetInviteForMeNotificationsEnabled(val enabled: Boolean) : NotificationSettingsEvent

    /** Reads again whether the system lets the app notify (after a visit to the system settings). */
    data object RefreshSystemNotificationsEnabled : NotificationSettingsEvent

    /** Forgets the outcome of the last change, to close its error. */
    data object ClearNotificationChangeError : NotificationSettingsEvent
}
