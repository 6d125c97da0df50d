package io.element.android.features.preferences.impl.notifications.edit

import io.element.android.libraries.matrix.api.room.RoomNotificationMode

sealed interface EditDefaultNotificationSettingEvent {
    data class SetNotificationMode(val mode: RoomNotificationMode) : EditDefaultNotificationSettingEvent

    /** Forgets the outcome of the last change, to close its error. */
    data object ClearError : EditDefaultNotificationSettingEvent
}
