package io.element.android.libraries.preferences.api.store

/**
 * Alert preferences for a single room.
 *
 * @property sound selected alert sound, may be null.
 * @property soundTitle title of the selected sound, may be null.
 * @property mutedUntil time until which alerts are muted.
 */
data class RoomAlertPreferences(
    val sound: NotificationSound?,
    val soundTitle: String?,
    val mutedUntil: Long,
)
