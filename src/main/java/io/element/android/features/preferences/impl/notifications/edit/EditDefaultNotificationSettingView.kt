package io.element.android.features.preferences.impl.notifications.edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.preferences.impl.notifications.labelRes
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import ua.tubody.messenger.R

/**
 * The default notification mode editor: all messages or mentions only, then the rooms of the same
 * kind that keep a mode of their own (each opens that room's notification settings).
 */
@Composable
fun EditDefaultNotificationSettingView(
    state: EditDefaultNotificationSettingState,
    openRoomNotificationSettings: (RoomId) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val title = if (state.isOneToOne) R.string.screen_notification_settings_direct_chats else R.string.screen_notification_settings_group_chats
    PreferencePage(
        title = stringResource(title),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        val header = if (state.isOneToOne) {
            R.string.screen_notification_settings_edit_screen_direct_section_header
        } else {
            R.string.screen_notification_settings_edit_screen_group_section_header
        }
        PreferenceCategory(title = stringResource(header), showTopDivider = false) {
            listOf(RoomNotificationMode.ALL_MESSAGES, RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY).forEach { mode ->
                ListItem(
                    headlineContent = { Text(stringResource(mode.labelRes())) },
                    trailingContent = ListItemContent.RadioButton(selected = state.mode == mode),
                    onClick = { state.eventSink(EditDefaultNotificationSettingEvent.SetNotificationMode(mode)) },
                )
            }
        }
        if (state.roomsWithUserDefinedMode.isNotEmpty()) {
            PreferenceCategory(title = stringResource(R.string.screen_notification_settings_edit_custom_settings_section_title)) {
                state.roomsWithUserDefinedMode.forEach { room ->
                    PreferenceText(
                        title = room.name ?: stringResource(R.string.common_no_room_name),
                        subtitle = room.notificationMode?.let { stringResource(it.labelRes()) },
                        onClick = { openRoomNotificationSettings(RoomId(room.roomId)) },
                    )
                }
            }
        }
    }
    AsyncActionView(
        async = state.changeNotificationSettingAction,
        onSuccess = { state.eventSink(EditDefaultNotificationSettingEvent.ClearError) },
        onErrorDismiss = { state.eventSink(EditDefaultNotificationSettingEvent.ClearError) },
    )
}
