/*
 * Shows the identity reset warning with a confirm button and, when the presenter's state asks for
 * it, a confirmation dialog. The presenter owns the dialog flag; the node reads it on each
 * composition and sends DismissDialog through the state's event sink. Confirming in the dialog
 * first closes it and then tells each registered Callback plugin to continue, which is how the
 * parent moves on to the password step.
 */
package io.element.android.features.securebackup.impl.reset.root

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.call.ui.CallStageActions
import ua.tubody.messenger.R

/** The warning of the identity reset; once confirmed, the [Callback] goes on to the password. */
class ResetIdentityRootNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: ResetIdentityRootPresenter,
) : Node(buildContext, plugins = plugins) {
    /**
     * Given by the parent as a plugin; the node finds it among its plugins, not through its
     * constructor.
     */
    interface Callback : Plugin {
        fun onContinue()
    }

    /**
     * Calls every Callback plugin in list order; with none registered, continuing does nothing.
     */
    private fun onContinue() = plugins<Callback>().forEach { it.onContinue() }

    @Composable
    override fun View(modifier: Modifier) {
        // Reads the remembered dialog flag, so a change to it redraws this view.
        val state = presenter.present()
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.screen_reset_identity_title), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.screen_reset_identity_description))
            Button(onClick = { CallStageActions(false, ::onContinue, state, 6)() }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.screen_reset_identity_confirm))
            }
        }
        // The dialog reuses the warning's description as its body.
        if (state.displayConfirmationDialog) {
            // A tap outside, back, or Cancel only closes the dialog; only the confirm button also
            // continues, and it sends DismissDialog first so the flag is already cleared when the
            // parent moves on.
            AlertDialog(
                onDismissRequest = { state.eventSink(ResetIdentityRootEvent.DismissDialog) },
                text = { Text(stringResource(R.string.screen_reset_identity_description)) },
                confirmButton = {
                    TextButton(onClick = {
                        state.eventSink(ResetIdentityRootEvent.DismissDialog)
                        onContinue()
                    }) { Text(stringResource(R.string.screen_reset_identity_confirm)) }
                },
                dismissButton = {
                    TextButton(onClick = { state.eventSink(ResetIdentityRootEvent.DismissDialog) }) { Text(stringResource(R.string.action_cancel)) }
                },
            )
        }
    }
}
