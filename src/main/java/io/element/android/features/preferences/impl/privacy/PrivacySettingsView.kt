/*
 * Each control reads its value from the state and sends any change back as a PrivacySettingsEvent
 * through the state's event sink; only the backup and devices rows call the screen's own
 * callbacks. Enum-valued settings go through one generic PrivacyDropdown, which turns every entry
 * of an enum into an option labelled by a string resource. The two audience enums differ in their
 * labels: stories allow everyone or contacts, and friend requests allow everyone or nobody.
 */
package io.element.android.features.preferences.impl.privacy

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.preferences.DropdownOption
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferenceDropdown
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import io.element.android.libraries.matrix.api.privacy.TuBodyFriendRequestPolicy
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience
import io.element.android.libraries.matrix.api.privacy.TuBodyStoriesAudience
import io.element.android.libraries.preferences.api.store.NotificationPreviewMode
import kotlinx.collections.immutable.toImmutableList
import ua.tubody.messenger.R

/**
 * The privacy settings screen: who sees the online status, last seen, profile photo and stories
 * and who may call or send friend requests (disabled while loading or saving), what notifications
 * show, hiding the app's content in the recent apps screen (where the system allows it), and the
 * ways to the chat backup and to the trusted devices. A failed sync offers a retry.
 */
@Composable
fun PrivacySettingsView(
    state: PrivacySettingsState,
    onBackClick: () -> Unit,
    onRecoveryKeyClick: () -> Unit,
    onTrustedDevicesClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val settings = state.settings
    // The server-backed dropdowns take no input while the presenter is loading or saving; the
    // notification preview dropdown passes true instead, since its value lives on the device.
    val enabled = !state.isLoading && !state.isSaving
    val sink = state.eventSink
    PreferencePage(
        title = stringResource(R.string.screen_preferences_privacy),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        // The presenter sets syncError from the result of every refresh and every save, so this
        // row stays until one of them succeeds.
        if (state.syncError) {
            // Tapping sends Refresh, which makes the presenter reload the settings and clear or
            // set syncError again.
            PreferenceText(
                title = stringResource(R.string.screen_privacy_sync_error),
                subtitle = stringResource(R.string.common_retry),
                onClick = { sink(`PrivacySettingsEvent$Refresh`.INSTANCE) },
            )
        }
        // Every dropdown in this category changes a field of the server-side settings through the
        // presenter's update path.
        PreferenceCategory(showTopDivider = false) {
            AudienceDropdown(R.string.screen_privacy_online_status, settings.onlineVisibility, enabled) { sink(`PrivacySettingsEvent$SetOnlineVisibility`(it)) }
            AudienceDropdown(R.string.screen_privacy_last_seen, settings.lastSeenVisibility, enabled) { sink(`PrivacySettingsEvent$SetLastSeenVisibility`(it)) }
            AudienceDropdown(R.string.screen_privacy_profile_photo, settings.avatarVisibility, enabled) { sink(`PrivacySettingsEvent$SetAvatarVisibility`(it)) }
            // Stories use their own audience enum: EVERYONE gets the everyone label and any other
            // entry falls to the contacts label through the else branch.
            PrivacyDropdown(
                R.string.screen_privacy_stories, settings.storiesVisibility, TuBodyStoriesAudience.entries, enabled,
                { if (it == TuBodyStoriesAudience.EVERYONE) R.string.screen_privacy_audience_everyone else R.string.screen_privacy_audience_contacts },
            ) { sink(`PrivacySettingsEvent$SetStoriesVisibility`(it)) }
            AudienceDropdown(R.string.screen_privacy_calls, settings.whoCanCallMe, enabled) { sink(`PrivacySettingsEvent$SetWhoCanCallMe`(it)) }
            // For friend requests, EVERYONE gets the everyone label and any other entry of the
            // policy enum is labelled nobody.
            PrivacyDropdown(
                R.string.screen_privacy_friend_requests, settings.whoCanSendFriendRequests, TuBodyFriendRequestPolicy.entries, enabled,
                { if (it == TuBodyFriendRequestPolicy.EVERYONE) R.string.screen_privacy_audience_everyone else R.string.screen_privacy_audience_nobody },
            ) { sink(`PrivacySettingsEvent$SetWhoCanSendFriendRequests`(it)) }
        }
        PreferenceCategory {
            PrivacyDropdown(
                R.string.screen_privacy_notification_preview, state.notificationPreviewMode, NotificationPreviewMode.entries, true,
                {
                    // The when has no else, so it covers exactly these three modes; another
                    // NotificationPreviewMode entry would not compile until it gets a label here.
                    when (it) {
                        NotificationPreviewMode.ShowAll -> R.string.screen_privacy_notification_preview_show_all
                        NotificationPreviewMode.SenderOnly -> R.string.screen_privacy_notification_preview_sender_only
                        NotificationPreviewMode.HideAll -> R.string.screen_privacy_notification_preview_hide_all
                    }
                },
            ) { sink(`PrivacySettingsEvent$SetNotificationPreviewMode`(it)) }
            // The presenter sets this flag only on Android 13 and later, so older devices show no
            // switch at all.
            if (state.supportsIndependentRecentsControl) {
                PreferenceSwitch(
                    title = stringResource(R.string.screen_privacy_hide_recents),
                    isChecked = state.hideRecentsContent,
                    onCheckedChange = { sink(`PrivacySettingsEvent$SetHideRecentsContent`(it)) },
                )
            }
        }
        // These rows send no event; they navigate through the callbacks passed to the screen.
        PreferenceCategory {
            PreferenceText(title = stringResource(R.string.screen_preferences_secure_backup), onClick = onRecoveryKeyClick)
            PreferenceText(title = stringResource(R.string.screen_active_devices_title), onClick = onTrustedDevicesClick)
        }
    }
}

/**
 * Shared by online status, last seen, profile photo and calls, which all use the three-value
 * audience enum.
 */
@Composable
private fun AudienceDropdown(title: Int, value: TuBodyPrivacyAudience, enabled: Boolean, onChange: (TuBodyPrivacyAudience) -> Unit) =
    PrivacyDropdown(
        title, value, TuBodyPrivacyAudience.entries, enabled,
        {
            // Exhaustive without else: each of the three audiences maps to its own label.
            when (it) {
                TuBodyPrivacyAudience.EVERYONE -> R.string.screen_privacy_audience_everyone
                TuBodyPrivacyAudience.CONTACTS -> R.string.screen_privacy_audience_contacts
                TuBodyPrivacyAudience.NOBODY -> R.string.screen_privacy_audience_nobody
            }
        },
        onChange,
    )

/**
 * Options come from values in list order, for example the entries of an enum; the selected option
 * is built separately from value but, being a data class with the same value and label, equals the
 * option built for that entry.
 */
@Composable
private fun <T> PrivacyDropdown(title: Int, value: T, values: List<T>, enabled: Boolean, label: (T) -> Int, onChange: (T) -> Unit) {
    // The dropdown hands back the chosen PrivacyOption, and only its value reaches onChange.
    PreferenceDropdown(
        title = stringResource(title),
        selectedOption = PrivacyOption(value, label(value)),
        options = values.map { PrivacyOption(it, label(it)) }.toImmutableList(),
        onSelectedOptionChange = { onChange(it.value) },
        enabled = enabled,
    )
}

/**
 * Holds the setting value with the resource id of its label; the text is resolved only when the
 * dropdown composes it.
 */
private data class PrivacyOption<T>(val value: T, val label: Int) : DropdownOption {
    @Composable
    override fun getText(): String = stringResource(label)
}
