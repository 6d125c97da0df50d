package io.element.android.libraries.preferences.api.store

/** Sound selection for a room's message alerts. */
sealed interface NotificationSound {
    /** A user-picked sound referenced by [uri]. */
    data class Custom(val uri: String) : NotificationSound
}
