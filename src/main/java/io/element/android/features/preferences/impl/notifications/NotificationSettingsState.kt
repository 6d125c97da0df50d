package io.element.android.features.preferences.impl.notifications

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.room.RoomNotificationMode

/**
 * The account's notification settings: the default mode of group and direct chats (null until
 * read), whether calls and invites notify, and whether the system lets the app notify at all.
 */
data class NotificationSettingsState(
    val systemNotificationsEnabled: Boolean,
    val groupChatsMode: RoomNotificationMode?,
    val directChatsMode: RoomNotificationMode?,
    val callNotificationsEnabled: Boolean,
    val inviteForMeNotificationsEnabled: Boolean,
    val changeNotificationSettingAction: AsyncAction<Unit>,
    val eventSink: (NotificationSettingsEvent) -> Unit,
)
