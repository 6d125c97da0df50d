/*
 * Shows the editor for the room name and topic, driven by RoomDetailsEditPresenter. Two text
 * fields send each edit back as an event, and the save button sends Save only when the presenter
 * reports a change. AsyncActionView follows the save: on success it resets the action and leaves
 * the screen, and when an error is dismissed it resets the action and stays, so the user can try
 * again.
 */
package io.element.android.features.roomdetailsedit.impl

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.services.analytics.api.AnalyticsService
import ua.tubody.messenger.R

/** The room's name and topic, edited; a save that succeeds goes back. */
class RoomDetailsEditNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: RoomDetailsEditPresenter,
    private val analyticsService: AnalyticsService,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            TextButton(text = stringResource(R.string.action_back), onClick = ::navigateUp)
            // Single line for the name; the topic field below allows several lines.
            OutlinedTextField(
                value = state.roomName,
                onValueChange = { state.eventSink(RoomDetailsEditEvents.UpdateRoomName(it)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                placeholder = { Text(text = stringResource(R.string.common_room_name_placeholder)) },
            )
            OutlinedTextField(
                value = state.roomTopic,
                onValueChange = { state.eventSink(RoomDetailsEditEvents.UpdateRoomTopic(it)) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = stringResource(R.string.screen_room_details_topic_title)) },
            )
            // Disabled while nothing differs from the room's current name and topic, or while the
            // only edit is a blank name, as saveButtonEnabled reports.
            TextButton(
                text = stringResource(R.string.action_save),
                onClick = { state.eventSink(RoomDetailsEditEvents.Save) },
                enabled = state.saveButtonEnabled,
            )
        }
        // CloseDialog is sent before navigateUp, so the action is back to Uninitialized as the
        // node leaves.
        AsyncActionView(
            async = state.saveAction,
            onSuccess = {
                state.eventSink(RoomDetailsEditEvents.CloseDialog)
                navigateUp()
            },
            onErrorDismiss = { state.eventSink(RoomDetailsEditEvents.CloseDialog) },
        )
    }
}
