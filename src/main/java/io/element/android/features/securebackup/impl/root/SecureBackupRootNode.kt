/*
 * Draws the chat backup settings from the presenter's backup and recovery states and sends each
 * button to the one Callback plugin. The recovery state picks the text and the main action: change
 * when enabled, set up when disabled, confirm the key when incomplete, and nothing while unknown
 * or waiting for sync. A passphrase action shows for each recovery state that is known, and a
 * disable action shows only while the key backup is enabled. The node does no work itself; every
 * action goes to the parent through the callback.
 */
package io.element.android.features.securebackup.impl.root

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.matrix.api.encryption.BackupState
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import ua.tubody.messenger.R

/** The chat backup settings: what recovery allows now, and the actions the states allow. */
class SecureBackupRootNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: SecureBackupRootPresenter,
) : Node(buildContext, plugins = plugins) {
    /**
     * Each method backs one button below; what each opens is up to the parent.
     */
    interface Callback : Plugin {
        fun onSetupClick()

        fun onChangeClick()

        fun onDisableClick()

        fun onConfirmRecoveryKeyClick()

        fun onPassphraseClick()
    }

    /**
     * Exactly one Callback plugin must be passed: single() throws when the node is built with none
     * or with more than one.
     */
    private val callback = plugins<Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        // Both states come from the presenter's collected flows, so a change to either redraws the
        // screen.
        val state = presenter.present()
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.screen_chat_backup_title), style = MaterialTheme.typography.headlineSmall)
            // UNKNOWN and WAITING_FOR_SYNC draw nothing here, so until recovery settles the screen
            // shows the title and at most the disable button.
            when (state.recoveryState) {
                // Recovery is on: changing the key is offered as a secondary, outlined action.
                RecoveryState.ENABLED -> {
                    Text(stringResource(R.string.screen_chat_backup_recovery_enabled))
                    OutlinedButton(onClick = callback::onChangeClick, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.screen_chat_backup_recovery_action_change))
                    }
                }
                // Recovery is off: a filled button makes setup the main action.
                RecoveryState.DISABLED -> {
                    Text(stringResource(R.string.screen_chat_backup_recovery_disabled))
                    Button(onClick = callback::onSetupClick, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.screen_chat_backup_recovery_action_setup))
                    }
                }
                // Recovery is started but not finished: the main action is to confirm the recovery
                // key.
                RecoveryState.INCOMPLETE -> {
                    Text(stringResource(R.string.screen_chat_backup_recovery_incomplete))
                    Button(onClick = callback::onConfirmRecoveryKeyClick, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.screen_chat_backup_recovery_action_confirm))
                    }
                }
                RecoveryState.UNKNOWN, RecoveryState.WAITING_FOR_SYNC -> Unit
            }
            // Excludes the same two states as the silent branch above: DISABLED shows Set up plus
            // this button, while WAITING_FOR_SYNC shows neither.
            if (state.recoveryState != RecoveryState.UNKNOWN && state.recoveryState != RecoveryState.WAITING_FOR_SYNC) {
                OutlinedButton(onClick = callback::onPassphraseClick, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.screen_recovery_passphrase_title))
                }
            }
            // Depends only on backupState, not on recovery: with recovery UNKNOWN and backup
            // ENABLED, this is the only button on the screen.
            if (state.backupState == BackupState.ENABLED) {
                OutlinedButton(onClick = callback::onDisableClick, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.screen_chat_backup_key_backup_action_disable))
                }
            }
        }
    }
}
