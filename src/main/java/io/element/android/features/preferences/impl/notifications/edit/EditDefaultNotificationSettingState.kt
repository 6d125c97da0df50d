package io.element.android.features.preferences.impl.notifications.edit

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import kotlinx.collections.immutable.ImmutableList

/**
 * The default notification mode of direct chats ([isOneToOne]) or group chats (null until read),
 * the rooms of that kind with a mode of their own, and the state of the change under way.
 */
data class EditDefaultNotificationSettingState(
    @JvmField val isOneToOne: Boolean,
    @JvmField val mode: RoomNotificationMode?,
    @JvmField val roomsWithUserDefinedMode: ImmutableList<EditNotificationSettingRoomInfo>,
    @JvmField val changeNotificationSettingAction: AsyncAction<Unit>,
    @JvmField val eventSink: (EditDefaultNotificationSettingEvent) -> Unit,
)
