/*
 * Shows the app lock settings from the presenter's state. The change button goes straight to the
 * parent flow's callback. Removal goes through the presenter's events: a confirmation dialog, then
 * deletion. Once the state reports no PIN code, the node navigates up, which is how a confirmed
 * removal closes the screen.
 */
package io.element.android.features.lockscreen.impl.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import ua.tubody.messenger.R

/** The app lock settings: change or remove the PIN code; once it is removed the screen closes. */
class LockScreenSettingsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: LockScreenSettingsPresenter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onChangePinClick()
    }

    /**
     * single() throws unless exactly one Callback plugin was given; LockScreenSettingsFlowNode
     * passes one when it creates this node.
     */
    private val callback = plugins<Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Keyed on hasPinCode, so it reruns each time the value flips. The presenter starts the
        // value at true, so the screen isn't closed before the stored state is read.
        LaunchedEffect(state.hasPinCode) {
            if (!state.hasPinCode) navigateUp()
        }
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.screen_preferences_lock_screen), style = MaterialTheme.typography.headlineSmall)
            OutlinedButton(onClick = callback::onChangePinClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.screen_app_lock_settings_change_pin))
            }
            OutlinedButton(onClick = { state.eventSink(LockScreenSettingsEvents.OnRemovePin) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.screen_app_lock_settings_remove_pin))
            }
        }
        // Dismissing by tapping outside or pressing back sends the same CancelRemovePin as the
        // cancel button, so both only hide the dialog.
        if (state.showRemovePinConfirmation) {
            AlertDialog(
                onDismissRequest = { state.eventSink(LockScreenSettingsEvents.CancelRemovePin) },
                title = { Text(stringResource(R.string.screen_app_lock_settings_remove_pin_alert_title)) },
                text = { Text(stringResource(R.string.screen_app_lock_settings_remove_pin_alert_message)) },
                confirmButton = {
                    TextButton(onClick = { state.eventSink(LockScreenSettingsEvents.ConfirmRemovePin) }) {
                        // The confirm button reuses the remove-PIN label. After ConfirmRemovePin,
                        // the presenter hides this dialog and deletes the PIN code, and the
                        // hasPinCode change then triggers navigateUp above.
                        Text(stringResource(R.string.screen_app_lock_settings_remove_pin))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { state.eventSink(LockScreenSettingsEvents.CancelRemovePin) }) { Text(stringResource(R.string.action_cancel)) }
                },
            )
        }
    }
}
