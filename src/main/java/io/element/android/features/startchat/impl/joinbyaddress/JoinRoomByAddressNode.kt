/*
 * Shows a back button, a single-line field bound to the presenter's address, an error line while
 * the address is marked invalid, and a join button that sends `Continue`. The presenter is created
 * once per node, with a callback that passes each found room id to every `Callback` plugin.
 */
package io.element.android.features.startchat.impl.joinbyaddress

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
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.RoomId
import ua.tubody.messenger.R

/** The address of a room to open, typed by the user; the room goes to the [Callback]. */
class JoinRoomByAddressNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: JoinRoomByAddressPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    /**
     * Implemented by the parent and passed in as a plugin; it receives the room the typed address
     * leads to.
     */
    fun interface Callback : Plugin {
        fun onOpenRoom(roomId: RoomId)
    }

    /**
     * The presenter is built when the node is constructed. Its callback looks up the plugins each
     * time a room is found, not once at creation.
     */
    private val presenter = presenterFactory.create { roomId -> plugins<Callback>().forEach { it.onOpenRoom(roomId) } }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            TextButton(text = stringResource(R.string.action_back), onClick = ::navigateUp)
            // Each keystroke sends `UpdateAddress`, and the presenter clears the invalid flag on
            // it, so the error goes away as soon as the user edits.
            OutlinedTextField(
                value = state.address,
                onValueChange = { state.eventSink(JoinRoomByAddressEvents.UpdateAddress(it)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                isError = state.isInvalid,
            )
            // Shown only while the presenter marks the last submitted address as invalid.
            if (state.isInvalid) Text(text = stringResource(R.string.error_unknown))
            // The presenter checks the address on `Continue`; only a well-formed room id or an
            // alias the server resolves reaches the callback.
            TextButton(text = stringResource(R.string.action_join), onClick = { state.eventSink(JoinRoomByAddressEvents.Continue) })
        }
    }
}
