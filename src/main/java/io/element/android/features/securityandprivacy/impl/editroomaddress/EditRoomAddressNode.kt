/*
 * A screen that edits the local part of the room address and saves it, plus a node that makes its
 * presenter once and wires up back navigation. Each keystroke goes to the presenter as
 * UpdateLocalPart, and the field's supporting text previews the full address from the local part
 * and the server name. Save is enabled only while the state says the input is valid.
 * AsyncActionView shows the save's progress and result and leaves the screen on success or once an
 * error is dismissed.
 */
package io.element.android.features.securityandprivacy.impl.editroomaddress

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.TextField
import ua.tubody.messenger.R

/** The room address field (`#…:server`) and Save; leaves once saved. */
@Composable
fun EditRoomAddressView(
    state: EditRoomAddressState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(title = stringResource(R.string.screen_security_and_privacy_address), onBackClick = onBackClick, modifier = modifier) {
        // Example: localPart "team" with serverName "example.org" previews as #team:example.org.
        TextField(
            value = state.localPart,
            onValueChange = { state.eventSink(EditRoomAddressEvent.UpdateLocalPart(it)) },
            supportingText = "#${state.localPart}:${state.serverName}",
            singleLine = true,
        )
        Button(stringResource(R.string.action_save), { state.eventSink(EditRoomAddressEvent.Save) }, enabled = state.isValid)
    }
    // Both success and a dismissed error navigate up, so a failed save also leaves the screen.
    AsyncActionView(async = state.saveAction, onSuccess = { onBackClick() }, onErrorDismiss = onBackClick)
}

/** Editing a room's address. */
class EditRoomAddressNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: EditRoomAddressPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    /**
     * Made when the node is built, so one presenter serves every composition of this node.
     */
    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        EditRoomAddressView(state = presenter.present(), onBackClick = ::navigateUp, modifier = modifier)
    }
}
