/*
 * Lays out the moderation and safety page from ModerationAndSafetyState in four sections: invites,
 * timeline media, presence and, when anyone is blocked, the blocked users entry. Controls never
 * change values themselves; each sends an event through state.eventSink and shows whatever the
 * next state holds, so a switch flips only after the store emits. The invite switch and the media
 * choices read their setting's AsyncAction, so they stay disabled while a write is Loading.
 */
package io.element.android.features.preferences.impl.moderation

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import ua.tubody.messenger.R

/** Moderation and safety settings: invites, timeline media, presence and the blocked users entry. */
@Composable
fun ModerationAndSafetyView(
    state: ModerationAndSafetyState,
    onBackClick: () -> Unit,
    onBlockedUsersClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(
        title = stringResource(R.string.screen_moderation_and_safety_title),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        InvitesSection(state)
        TimelineMediaSection(state)
        PreferenceCategory(title = stringResource(R.string.screen_moderation_and_safety_share_presence_heading)) {
            PreferenceSwitch(
                title = stringResource(R.string.screen_moderation_and_safety_share_presence_title),
                subtitle = stringResource(R.string.screen_moderation_and_safety_share_presence_subtitle),
                isChecked = state.isSharePresenceEnabled,
                onCheckedChange = { state.eventSink(ModerationAndSafetyEvent.SetSharePresenceEnabled(it)) },
            )
        }
        // The entry shows only while someone is blocked.
        if (state.showBlockedUsersItem) {
            // The title and the count share one clickable row; the click goes to the caller, which
            // opens the list.
            PreferenceCategory(title = stringResource(R.string.screen_moderation_and_safety_other_users_heading)) {
                // The subtitle is the plain count of ignored users, with no plural text.
                PreferenceText(
                    title = stringResource(R.string.screen_moderation_and_safety_blocked_users_title),
                    subtitle = state.numberOfBlockedUsers.toString(),
                    onClick = onBlockedUsersClick,
                )
            }
        }
    }
}

/** Whether the avatars of invites are hidden; the switch is disabled while a change is written. */
@Composable
fun InvitesSection(
    state: ModerationAndSafetyState,
    modifier: Modifier = Modifier,
) {
    // Reads the preview config once; the same object holds the value and the progress of its
    // write.
    val config = state.mediaPreviewConfigState
    PreferenceCategory(
        modifier = modifier,
        title = stringResource(R.string.screen_moderation_and_safety_invites_heading),
        showTopDivider = false,
    ) {
        // Only Loading disables the switch: after Failure it is enabled again and still shows the
        // stored value.
        PreferenceSwitch(
            title = stringResource(R.string.screen_advanced_settings_hide_invite_avatars_toggle_title),
            isChecked = config.hideInviteAvatars,
            isEnabled = config.setHideInviteAvatarsAction !is AsyncAction.Loading,
            onCheckedChange = { state.eventSink(ModerationAndSafetyEvent.SetHideInviteAvatars(it)) },
        )
    }
}

/** One choice per [MediaPreviewValue]; nothing is selected until the stored value is read. */
@Composable
private fun TimelineMediaSection(state: ModerationAndSafetyState) {
    val config = state.mediaPreviewConfigState
    // One flag disables every choice and its radio button together, so no second value can be sent
    // while the first is written.
    val isChanging = config.setTimelineMediaPreviewAction is AsyncAction.Loading
    PreferenceCategory(title = stringResource(R.string.screen_advanced_settings_show_media_timeline_title)) {
        Column {
            // Choices follow the enum's declared order; tapping the choice already selected still
            // sends an event and a write.
            MediaPreviewValue.entries.forEach { value ->
                ListItem(
                    headlineContent = { Text(stringResource(value.labelRes())) },
                    trailingContent = ListItemContent.RadioButton(selected = config.timelineMediaPreviewValue == value, enabled = !isChanging),
                    enabled = !isChanging,
                    onClick = { state.eventSink(ModerationAndSafetyEvent.SetTimelineMediaPreviewValue(value)) },
                )
            }
            Text(stringResource(R.string.screen_advanced_settings_show_media_timeline_subtitle))
        }
    }
}

/**
 * The when lists all three values with no else, so a new MediaPreviewValue does not compile until
 * it is given a label here.
 */
private fun MediaPreviewValue.labelRes(): Int = when (this) {
    MediaPreviewValue.On -> R.string.screen_advanced_settings_show_media_timeline_always_show
    MediaPreviewValue.Off -> R.string.screen_advanced_settings_show_media_timeline_always_hide
    MediaPreviewValue.Private -> R.string.screen_advanced_settings_show_media_timeline_private_rooms
}
