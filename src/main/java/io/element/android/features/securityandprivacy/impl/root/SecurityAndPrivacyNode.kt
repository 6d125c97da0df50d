/*
 * Shows a room's security and privacy settings and routes its navigation. Join rule, history
 * visibility and encryption edits go as events to the presenter's state, and Save appears only
 * while hasChanges is true. Address editing and space choosing are handed to each attached
 * Callback plugin.
 */
package io.element.android.features.securityandprivacy.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import io.element.android.libraries.designsystem.theme.components.Button
import ua.tubody.messenger.R

/** Join rule and history visibility (a tap moves to the next choice), encryption, address. */
@Composable
fun SecurityAndPrivacyView(
    state: SecurityAndPrivacyState,
    onBackClick: () -> Unit,
    onEditAddress: () -> Unit,
    onManageSpaces: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(title = stringResource(R.string.screen_security_and_privacy_title), onBackClick = onBackClick, modifier = modifier) {
        // A tap picks the next entry in JOIN_RULES and wraps around at the end. Example:
        // "restricted" (index 2) goes to index 3, "public", and "public" goes to 4 % 4 = 0,
        // "invite". A value not in the list has index -1, so it goes to the first entry.
        PreferenceText(
            title = stringResource(R.string.screen_security_and_privacy_room_access),
            subtitle = state.joinRule,
            showEndIcon = false,
            onClick = {
                val rules = SecurityAndPrivacyState.JOIN_RULES
                state.eventSink(SecurityAndPrivacyEvent.ChangeJoinRule(rules[(rules.indexOf(state.joinRule) + 1) % rules.size]))
            },
        )
        // The spaces entry appears only while the shown join rule, saved or pending, is
        // restricted.
        if (state.joinRule == "restricted") {
            PreferenceText(title = stringResource(R.string.screen_security_and_privacy_spaces), onClick = onManageSpaces)
        }
        // This uses the same cycling over HISTORY_VISIBILITIES, so "world_readable" wraps to
        // "shared".
        PreferenceText(
            title = stringResource(R.string.screen_security_and_privacy_history),
            subtitle = state.historyVisibility,
            showEndIcon = false,
            onClick = {
                val values = SecurityAndPrivacyState.HISTORY_VISIBILITIES
                state.eventSink(SecurityAndPrivacyEvent.ChangeHistoryVisibility(values[(values.indexOf(state.historyVisibility) + 1) % values.size]))
            },
        )
        // Only switching encryption on sends an event. Once isEncrypted is true the switch is
        // disabled.
        PreferenceSwitch(
            title = stringResource(R.string.screen_security_and_privacy_encryption),
            isChecked = state.isEncrypted,
            onCheckedChange = { if (it) state.eventSink(SecurityAndPrivacyEvent.EnableEncryption) },
            isEnabled = !state.isEncrypted,
        )
        PreferenceText(title = stringResource(R.string.screen_security_and_privacy_address), subtitle = state.address, onClick = onEditAddress)
        if (state.hasChanges) Button(stringResource(R.string.action_save), { state.eventSink(SecurityAndPrivacyEvent.Save) })
    }
    // Success keeps the screen open, while dismissing an error leaves it.
    AsyncActionView(async = state.saveAction, onSuccess = {}, onErrorDismiss = onBackClick)
}

/** The security and privacy settings of a room. */
class SecurityAndPrivacyNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: SecurityAndPrivacyPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun openEditRoomAddress()
        fun openManageAuthorizedSpaces()
    }

    /**
     * The presenter is created once per node, so its room stays fixed for the node's lifetime.
     */
    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        // With no Callback plugin attached, the address and spaces taps do nothing.
        SecurityAndPrivacyView(
            state = presenter.present(),
            onBackClick = ::navigateUp,
            onEditAddress = { plugins<Callback>().forEach { it.openEditRoomAddress() } },
            onManageSpaces = { plugins<Callback>().forEach { it.openManageAuthorizedSpaces() } },
            modifier = modifier,
        )
    }
}
