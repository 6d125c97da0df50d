/*
 * Draws the PIN setup screen from the presenter's state and tells the flow once the PIN code is
 * stored. One keypad first shows the chosen entry. Once that entry is full, it shows the
 * confirmation entry, and the heading changes to match the step. A mismatch raises a dialog, and
 * every way out of it sends ClearFailure, so the user starts over.
 */
package io.element.android.features.lockscreen.impl.setup.pin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.lockscreen.impl.components.PinEntryPad
import ua.tubody.messenger.R

/** Choosing the PIN code; the flow is told once it is stored. */
class SetupPinNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: SetupPinPresenter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onPinSetupDone()
    }

    /**
     * Looked up when the node is built. single() throws unless exactly one Callback plugin is
     * present.
     */
    private val callback = plugins<Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Restarts only when isPinSetup changes, so the flow is told once. That happens after the
        // presenter's coroutine has stored the PIN code.
        LaunchedEffect(state.isPinSetup) {
            if (state.isPinSetup) callback.onPinSetupDone()
        }
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        ) {
            Text(
                stringResource(if (state.isConfirmationStep) R.string.screen_app_lock_setup_confirm_pin else R.string.screen_app_lock_setup_choose_pin),
                style = MaterialTheme.typography.headlineSmall,
            )
            // The pad shows dots for whichever entry is active. The length comes from the state,
            // so the dots match the presenter's PIN length.
            PinEntryPad(
                pinEntry = if (state.isConfirmationStep) state.confirmPinEntry else state.choosePinEntry,
                pinLength = state.pinLength,
                onDigit = { state.eventSink(SetupPinEvents.OnDigitPressed(it)) },
                onDelete = { state.eventSink(SetupPinEvents.OnDeletePressed) },
            )
        }
        // Drawn after the column so the dialog sits over the keypad. While it shows, the presenter
        // drops digits.
        if (state.pinsDontMatch) {
            AlertDialog(
                onDismissRequest = { state.eventSink(SetupPinEvents.ClearFailure) },
                text = { Text(stringResource(R.string.screen_app_lock_setup_pin_mismatch)) },
                confirmButton = { TextButton(onClick = { state.eventSink(SetupPinEvents.ClearFailure) }) { Text(stringResource(R.string.action_ok)) } },
            )
        }
    }
}
