package io.element.android.features.ftue.impl.notifications

/** What the user answers on the notifications opt-in screen. */
sealed interface NotificationsOptInEvents {
    /** Asks the system for the notification permission. */
    data object ContinueClicked : NotificationsOptInEvents

    /** Goes on without notifications. */
    data object NotNowClicked : NotificationsOptInEvents
}
