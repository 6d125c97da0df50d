/*
 * Shows the recovery key entry screen, driven by SecureBackupEnterRecoveryKeyPresenter, whose
 * submitAction decides what happens next. Success hands over to the first Callback plugin or
 * closes the screen, and Failure shows an error dialog. The plugins given at creation decide the
 * extras: a Navigator adds buttons for the passphrase and for resetting the identity.
 */
package io.element.android.features.securebackup.impl.enter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import io.element.android.libraries.architecture.AsyncAction
import ua.tubody.messenger.R

/**
 * The recovery key field; once the keys are recovered, [Callback] is told, or without one the screen closes. With a
 * [Navigator], the passphrase can unlock instead, and a lost key leads to the identity reset.
 */
class SecureBackupEnterRecoveryKeyNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: SecureBackupEnterRecoveryKeyPresenter,
) : Node(buildContext, plugins = plugins) {
    /**
     * Callback is a fun interface, so a caller can pass a lambda as the plugin.
     */
    fun interface Callback : Plugin {
        fun onDone()
    }

    /**
     * Navigator is optional; without one, the passphrase and reset buttons are not drawn.
     */
    interface Navigator : Plugin {
        fun onPassphraseClick()

        fun onResetIdentityClick()
    }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // This reruns on each change of submitAction. The ?: branch navigates up only when no
        // Callback plugin was given, since onDone returns Unit and is never null.
        LaunchedEffect(state.submitAction) {
            if (state.submitAction is AsyncAction.Success) plugins<Callback>().firstOrNull()?.onDone() ?: navigateUp()
        }
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.screen_recovery_key_confirm_title), style = MaterialTheme.typography.headlineSmall)
            // Each edit is sent as an event, and the field shows whatever text the presenter
            // keeps.
            OutlinedTextField(
                value = state.recoveryKey,
                onValueChange = { state.eventSink(SecureBackupEnterRecoveryKeyEvents.OnRecoveryKeyChange(it)) },
                modifier = Modifier.fillMaxWidth(),
            )
            Button(
                onClick = { state.eventSink(SecureBackupEnterRecoveryKeyEvents.Submit) },
                enabled = state.isSubmitEnabled,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.screen_recovery_key_confirm_submit)) }
            // Only the first Navigator plugin is used. Its methods are bound as the click
            // handlers, so whoever supplies it decides where they lead.
            plugins<Navigator>().firstOrNull()?.let { navigator ->
                TextButton(onClick = navigator::onPassphraseClick, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.screen_recovery_passphrase_mode_verify))
                }
                TextButton(onClick = navigator::onResetIdentityClick, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.screen_reset_identity_title))
                }
            }
        }
        if (state.submitAction is AsyncAction.Failure) {
            // Dismissing and pressing OK both send ClearDialog to the presenter.
            AlertDialog(
                onDismissRequest = { state.eventSink(SecureBackupEnterRecoveryKeyEvents.ClearDialog) },
                text = { Text(stringResource(R.string.screen_recovery_key_confirm_error)) },
                confirmButton = {
                    TextButton(onClick = { state.eventSink(SecureBackupEnterRecoveryKeyEvents.ClearDialog) }) { Text(stringResource(R.string.action_ok)) }
                },
            )
        }
    }
}
