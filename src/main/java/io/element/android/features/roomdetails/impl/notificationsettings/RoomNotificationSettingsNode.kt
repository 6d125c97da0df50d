/*
 * Renders the room notification settings screen from the presenter's state: a back button, one
 * radio row per notification mode, and a restore-default button. Each choice becomes an event on
 * the state's sink. The presenter applies it and reloads, and AsyncActionView reports the outcome,
 * resetting changeAction on success or when an error is dismissed.
 */
package io.element.android.features.roomdetails.impl.notificationsettings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.services.analytics.api.AnalyticsService
import ua.tubody.messenger.R

/** The room's notification mode, with the way back to the account's default. */
class RoomNotificationSettingsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: RoomNotificationSettingsPresenter.Factory,
    private val analyticsService: AnalyticsService,
) : Node(buildContext, plugins = plugins) {
    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            TextButton(text = stringResource(R.string.action_back), onClick = ::navigateUp)
            // Three fixed modes in display order. The radio whose mode equals state.mode is
            // selected, and while mode is still null before the first load, none is.
            listOf(
                RoomNotificationMode.ALL_MESSAGES to R.string.screen_notification_settings_edit_mode_all_messages,
                RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY to R.string.screen_notification_settings_edit_mode_mentions_and_keywords,
                RoomNotificationMode.MUTE to R.string.common_mute,
            ).forEach { (mode, label) ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(label), modifier = Modifier.weight(1f))
                    RadioButton(selected = state.mode == mode, onClick = { state.eventSink(RoomNotificationSettingsEvents.ChangeMode(mode)) })
                }
            }
            // Hidden while the room already follows the account default, since restoring would
            // change nothing.
            if (!state.isDefault) {
                TextButton(
                    text = stringResource(R.string.screen_room_notification_settings_restore_default),
                    onClick = { state.eventSink(RoomNotificationSettingsEvents.RestoreDefault) },
                )
            }
        }
        // The empty progressDialog means nothing is shown while a change runs; only the outcome
        // appears. Success also sends ClearError, so changeAction goes back to Uninitialized
        // before the next change.
        AsyncActionView(
            async = state.changeAction,
            onSuccess = { state.eventSink(RoomNotificationSettingsEvents.ClearError) },
            onErrorDismiss = { state.eventSink(RoomNotificationSettingsEvents.ClearError) },
            progressDialog = {},
        )
    }
}
