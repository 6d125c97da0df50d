/*
 * Lays out the settings root as one scrolling column: an app bar, the signed-in user, three groups
 * of entries and the version at the foot. It holds no state beyond the scroll position. Every
 * click goes straight to its callback parameter, so the caller decides what each entry opens.
 */
package io.element.android.features.preferences.impl.root

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import ua.tubody.messenger.R

/**
 * The settings root: the signed-in user, then one entry per settings screen, then the version.
 * Shown as a tab of the home screen it has no back button ([showBackButton] false) and leaves
 * [bottomPadding] free for the tab bar. The admin panel entry shows only for operators, the chat
 * backup entry only when [onSecureBackupClick] is given, developer options only outside release
 * builds.
 */
@Composable
fun PreferencesRootView(
    state: PreferencesRootState,
    onBackClick: () -> Unit,
    onOpenGeneralSettings: () -> Unit,
    onOpenNotificationSettings: () -> Unit,
    onOpenAppearance: () -> Unit,
    onOpenLockScreenSettings: () -> Unit,
    onOpenDeveloperSettings: () -> Unit,
    onOpenAccountsManagement: () -> Unit,
    onOpenAccountDeactivation: () -> Unit,
    modifier: Modifier,
    onOpenActiveDevices: () -> Unit,
    onSecureBackupClick: (() -> Unit)?,
    onOpenBlockedUsers: () -> Unit,
    onOpenPrivacySettings: () -> Unit,
    onOpenAdminPanel: () -> Unit,
    onOpenPromoCodes: () -> Unit,
    showBackButton: Boolean,
    onOpenUpdate: () -> Unit,
    bottomPadding: Dp,
    containerColor: Color,
    onOpenAbout: () -> Unit,
    onOpenAnalytics: () -> Unit,
    onOpenLocationSettings: () -> Unit,
    onOpenLinkNewDevice: () -> Unit,
    onSignOut: () -> Unit,
) {
    // The order of modifiers matters here. The background comes before verticalScroll, so it fills
    // the viewport. The bottom padding comes after it, so it becomes part of the scrolled content
    // and lets the last entries scroll clear of a tab bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(containerColor)
            .verticalScroll(rememberScrollState())
            .padding(PaddingValues(bottom = bottomPadding)),
    ) {
        // The slot stays empty when showBackButton is false, so onBackClick cannot be triggered
        // from this screen.
        TopAppBar(
            title = stringResource(R.string.common_settings),
            navigationIcon = { if (showBackButton) BackButton(onClick = onBackClick) },
        )
        PreferenceCategory(showTopDivider = false) {
            // The headline is the display name, or the user ID when there is none. In that case
            // the ID appears only once, because the second line shows it only under a display
            // name.
            Text(
                text = state.myUser.displayName ?: state.myUser.userId.value,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            if (state.myUser.displayName != null) {
                Text(text = state.myUser.userId.value, modifier = Modifier.padding(horizontal = 16.dp))
            }
        }
        // Every entry in this group is always shown; only the later groups have conditional ones.
        PreferenceCategory {
            PreferenceText(title = stringResource(R.string.screen_general_settings_title), onClick = onOpenGeneralSettings)
            PreferenceText(title = stringResource(R.string.screen_preferences_notifications), onClick = onOpenNotificationSettings)
            PreferenceText(title = stringResource(R.string.screen_preferences_appearance), onClick = onOpenAppearance)
            PreferenceText(title = stringResource(R.string.screen_preferences_privacy), onClick = onOpenPrivacySettings)
            PreferenceText(title = stringResource(R.string.common_location_sharing), onClick = onOpenLocationSettings)
        }
        // The backup entry depends only on whether its handler is non-null, not on any field of
        // the state.
        PreferenceCategory {
            PreferenceText(title = stringResource(R.string.screen_preferences_lock_screen), onClick = onOpenLockScreenSettings)
            PreferenceText(title = stringResource(R.string.screen_active_devices_title), onClick = onOpenActiveDevices)
            if (onSecureBackupClick != null) {
                PreferenceText(title = stringResource(R.string.screen_preferences_secure_backup), onClick = onSecureBackupClick)
            }
            PreferenceText(title = stringResource(R.string.common_blocked_users), onClick = onOpenBlockedUsers)
        }
        // The admin and developer entries follow flags the presenter computes, so callers need not
        // hide them. Sign-out and deactivation show no end icon, unlike the other entries.
        PreferenceCategory {
            PreferenceText(title = stringResource(R.string.screen_profile_promo_codes_title), onClick = onOpenPromoCodes)
            PreferenceText(title = stringResource(R.string.screen_preferences_update), onClick = onOpenUpdate)
            PreferenceText(title = stringResource(R.string.screen_preferences_accounts), onClick = onOpenAccountsManagement)
            PreferenceText(title = stringResource(R.string.screen_link_new_device_title), onClick = onOpenLinkNewDevice)
            PreferenceText(title = stringResource(R.string.common_analytics), onClick = onOpenAnalytics)
            PreferenceText(title = stringResource(R.string.screen_about_title), onClick = onOpenAbout)
            // showAdminPanel is true only while the admin service reports Authorized, so this
            // entry can appear after the screen first shows, once the check completes.
            if (state.showAdminPanel) {
                PreferenceText(title = stringResource(R.string.screen_admin_panel_title), onClick = onOpenAdminPanel)
            }
            if (state.showDeveloperSettings) {
                PreferenceText(title = stringResource(R.string.screen_preferences_developer_settings), onClick = onOpenDeveloperSettings)
            }
            PreferenceText(title = stringResource(R.string.action_sign_out), showEndIcon = false, onClick = onSignOut)
            PreferenceText(
                title = stringResource(R.string.screen_preferences_deactivate_account),
                showEndIcon = false,
                onClick = onOpenAccountDeactivation,
            )
        }
        // Sits inside the scrolled column after the last group, so it is reached by scrolling to
        // the end and stays above the bottom padding.
        Text(
            text = state.version,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            textAlign = TextAlign.Center,
        )
    }
}
