/*
 * Shows the confirmation screen for turning the key backup off, driven by
 * SecureBackupDisablePresenter. The button sends DisableBackup, and the screen reacts to
 * disableAction. It closes on Success and shows a generic error dialog on Failure.
 */
package io.element.android.features.securebackup.impl.disable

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AsyncAction
import ua.tubody.messenger.R

/** Asks before turning the key backup off; once it is off, the screen closes. */
class SecureBackupDisableNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: SecureBackupDisablePresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // This reruns whenever disableAction changes; only Success navigates up.
        LaunchedEffect(state.disableAction) {
            if (state.disableAction is AsyncAction.Success) navigateUp()
        }
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.screen_key_backup_disable_title), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.screen_key_backup_disable_description))
            // The button is disabled while the request runs, so the action cannot be started
            // twice.
            Button(
                onClick = { state.eventSink(SecureBackupDisableEvents.DisableBackup) },
                enabled = state.disableAction !is AsyncAction.Loading,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.screen_key_backup_disable_confirmation)) }
        }
        if (state.disableAction is AsyncAction.Failure) {
            // Dismissing or pressing OK sends DismissDialogs, which resets disableAction and
            // removes the dialog. The button can then be pressed again.
            AlertDialog(
                onDismissRequest = { state.eventSink(SecureBackupDisableEvents.DismissDialogs) },
                text = { Text(stringResource(R.string.common_error)) },
                confirmButton = {
                    TextButton(onClick = { state.eventSink(SecureBackupDisableEvents.DismissDialogs) }) { Text(stringResource(R.string.action_ok)) }
                },
            )
        }
    }
}
