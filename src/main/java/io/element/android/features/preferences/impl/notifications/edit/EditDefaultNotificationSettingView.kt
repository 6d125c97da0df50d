package io.element.android.features.preferences.impl.notifications.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.matrix.api.core.RoomId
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
        // The first commit's body: the modes, the custom rooms, the change's progress and error.
        EditDefaultNotificationSettingContent(state, openRoomNotificationSettings, 0).invoke(this, currentComposer, 0)
    }
}
