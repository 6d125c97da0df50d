/*
 * Second step of room creation. It shows back and create buttons, name and topic fields, and an
 * encryption switch for rooms only. Every edit goes as a ConfigureRoomEvents to the presenter's
 * event sink. The presenter is built once per node from the Inputs plugin. AsyncActionView follows
 * the create action: on success every Callback plugin gets the new room ID, and dismissing an
 * error sends CancelCreateRoom so that create can be pressed again.
 */
package io.element.android.features.createroom.impl.configureroom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.services.analytics.api.AnalyticsService
import ua.tubody.messenger.R

/** The name, topic and encryption of the room being created; the room made goes to the [Callback]. */
class ConfigureRoomNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ConfigureRoomPresenter.Factory,
    private val analyticsService: AnalyticsService,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val isSpace: Boolean, val invitees: List<UserId>) : NodeInputs

    fun interface Callback : Plugin {
        fun onCreateRoomSuccess(roomId: RoomId)
    }

    /**
     * Without Inputs the screen configures a plain room with nobody invited.
     */
    private val inputs = plugins<Inputs>().firstOrNull() ?: Inputs(isSpace = false, invitees = emptyList())
    /**
     * Built once at construction, because the inputs cannot change during this node's life.
     */
    private val presenter = presenterFactory.create(inputs.isSpace, inputs.invitees)

    @Composable
    override fun View(modifier: Modifier) {
        // The state carries the form values and the create action. Each field writes back only
        // through eventSink.
        val state = presenter.present()
        Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            Row {
                TextButton(text = stringResource(R.string.action_back), onClick = ::navigateUp)
                // Disabled while the name is blank or a creation is loading. For example, a name
                // of three spaces keeps the button off.
                TextButton(
                    text = stringResource(R.string.action_create),
                    onClick = { state.eventSink(ConfigureRoomEvents.CreateRoom) },
                    enabled = state.isCreateButtonEnabled,
                )
            }
            // Shows the untrimmed name. The presenter trims it only when it builds the create
            // request.
            OutlinedTextField(
                value = state.roomName,
                onValueChange = { state.eventSink(ConfigureRoomEvents.RoomNameChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            // Multi-line. A topic made only of spaces is trimmed to empty and sent as no topic.
            OutlinedTextField(
                value = state.topic,
                onValueChange = { state.eventSink(ConfigureRoomEvents.TopicChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
            )
            // Spaces get no switch. The presenter also ignores encryption changes for a space, so
            // a space always stays unencrypted.
            if (!state.isSpace) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(R.string.screen_room_details_encryption_enabled_subtitle), modifier = Modifier.weight(1f))
                    Switch(checked = state.isEncrypted, onCheckedChange = { state.eventSink(ConfigureRoomEvents.EncryptionChanged(it)) })
                }
            }
        }
        // onSuccess receives the created RoomId, which the flow node passes on to its own
        // callbacks.
        AsyncActionView(
            async = state.createRoomAction,
            onSuccess = { roomId -> plugins<Callback>().forEach { it.onCreateRoomSuccess(roomId) } },
            onErrorDismiss = { state.eventSink(ConfigureRoomEvents.CancelCreateRoom) },
        )
    }
}
