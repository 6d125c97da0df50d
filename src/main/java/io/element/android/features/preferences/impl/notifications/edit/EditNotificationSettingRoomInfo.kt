package io.element.android.features.preferences.impl.notifications.edit

import io.element.android.libraries.matrix.api.room.RoomNotificationMode

/** A room that has a notification mode of its own, as the default mode editor lists it. */
data class EditNotificationSettingRoomInfo(
    @JvmField val roomId: String,
    @JvmField val name: String?,
    @JvmField val notificationMode: RoomNotificationMode?,
)
