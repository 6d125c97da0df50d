package io.element.android.libraries.preferences.api.store

/** Sound selection for a room's message alerts. */
sealed interface NotificationSound {
    /** The sound the system uses for notifications. */
    data object SystemDefault : NotificationSound

    data object ElementDefault : NotificationSound

    data object ElementFade : NotificationSound

    /** No sound at all. */
    data object Silent : NotificationSound

    /** A user-picked sound referenced by [uri]. */
    data class Custom(val uri: String) : NotificationSound
}
