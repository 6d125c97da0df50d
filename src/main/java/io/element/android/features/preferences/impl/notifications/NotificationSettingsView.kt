/*
 * Lays out the notification settings page from a `NotificationSettingsState`. Rows read the state,
 * and user actions either go back as events through `eventSink` or go out through the navigation
 * callbacks. The change action's outcome is shown at the end, outside the page.
 */
package io.element.android.features.preferences.impl.notifications

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import ua.tubody.messenger.R

/**
 * Notification settings: a warning with a link to the system settings while the system blocks
 * the app's notifications, the default modes of group and direct chats (each opens its editor),
 * and the call and invite switches.
 */
@Composable
fun NotificationSettingsView(
    state: NotificationSettingsState,
    onOpenEditDefault: (isOneToOne: Boolean) -> Unit,
    onTroubleshootClick: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(
        title = stringResource(R.string.screen_preferences_notifications),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        // This view never sends `RefreshSystemNotificationsEnabled`, so the warning follows
        // whatever flag the presenter last read.
        if (!state.systemNotificationsEnabled) {
            SystemNotificationOffItem()
        }
        PreferenceCategory(showTopDivider = false) {
            // The subtitle stays null until the presenter has read the group default.
            PreferenceText(
                title = stringResource(R.string.screen_notification_settings_group_chats),
                subtitle = state.groupChatsMode?.let { stringResource(it.labelRes()) },
                onClick = { onOpenEditDefault(false) },
            )
            PreferenceText(
                title = stringResource(R.string.screen_notification_settings_direct_chats),
                subtitle = state.directChatsMode?.let { stringResource(it.labelRes()) },
                onClick = { onOpenEditDefault(true) },
            )
        }
        PreferenceCategory {
            // The switch shows `state.callNotificationsEnabled`, so a tap moves it only once the
            // presenter has read the new value back.
            PreferenceSwitch(
                title = stringResource(R.string.screen_notification_settings_calls_label),
                isChecked = state.callNotificationsEnabled,
                onCheckedChange = { state.eventSink(NotificationSettingsEvent.SetCallNotificationsEnabled(it)) },
            )
            PreferenceSwitch(
                title = stringResource(R.string.screen_notification_settings_invite_for_me_label),
                isChecked = state.inviteForMeNotificationsEnabled,
                onCheckedChange = { state.eventSink(NotificationSettingsEvent.SetInviteForMeNotificationsEnabled(it)) },
            )
        }
        PreferenceCategory {
            PreferenceText(title = stringResource(R.string.troubleshoot_notifications_entry_point_title), onClick = onTroubleshootClick)
        }
    }
    // Both a success and a dismissed error send `ClearNotificationChangeError`, which returns the
    // action to `Uninitialized`. The empty `progressDialog` means Loading shows nothing.
    AsyncActionView(
        async = state.changeNotificationSettingAction,
        onSuccess = { state.eventSink(NotificationSettingsEvent.ClearNotificationChangeError) },
        onErrorDismiss = { state.eventSink(NotificationSettingsEvent.ClearNotificationChangeError) },
        progressDialog = {},
    )
}

/** The label of a notification mode. */
internal fun RoomNotificationMode.labelRes(): Int = when (this) {
    // The `when` covers every enum value with no `else`, so a new `RoomNotificationMode` value
    // will not compile until it gets a label here.
    RoomNotificationMode.ALL_MESSAGES -> R.string.screen_notification_settings_edit_mode_all_messages
    RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY -> R.string.screen_notification_settings_edit_mode_mentions_and_keywords
    RoomNotificationMode.MUTE -> R.string.common_mute
}
