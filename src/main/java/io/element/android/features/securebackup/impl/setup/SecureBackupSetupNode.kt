/*
 * Draws the recovery key setup or change screen from a presenter built from the node's Inputs
 * plugin. The presenter holds all the state; the node shows a spinner while the key is being made,
 * the key and a Done button once it exists, and otherwise a generate button, with an error line
 * after a failure. Done either opens the "saved?" dialog or, once the key is marked saved, lets
 * the effect post a success snackbar and navigate up. The snackbar text depends on whether this is
 * a change or a first setup.
 */
package io.element.android.features.securebackup.impl.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarMessage
import ua.tubody.messenger.R

/**
 * The recovery key setup (or change, [Inputs.isChangeRecoveryKey]) of the session's
 * [Inputs.encryptionService]; once the key is saved the screen closes with a message.
 */
class SecureBackupSetupNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenterFactory: SecureBackupSetupPresenter.Factory,
    private val snackbarDispatcher: SnackbarDispatcher,
) : Node(buildContext, plugins = plugins) {
    /**
     * Short name for the top-level inputs class, used by the plugin lookup below.
     */
    typealias Inputs = `SecureBackupSetupNode$Inputs`

    /**
     * The first Inputs plugin is used; without one, building the node throws
     * IllegalArgumentException with this message.
     */
    private val inputs = requireNotNull(plugins<Inputs>().firstOrNull()) { "Make sure to actually pass NodeInputs plugin to your node" }

    @Composable
    override fun View(modifier: Modifier) {
        // Remembered so that one presenter, and with it the key and action state, lives across
        // recompositions; the inputs are read once, on first composition.
        val presenter = remember { presenterFactory.create(inputs.isChangeRecoveryKey, inputs.encryptionService) }
        val state = presenter.present()
        // Keyed on isDone, so the effect runs again only when the value flips: the snackbar and
        // navigateUp happen once, when it turns true, and not on every recomposition.
        LaunchedEffect(state.isDone) {
            if (state.isDone) {
                snackbarDispatcher.post(
                    SnackbarMessage(if (inputs.isChangeRecoveryKey) R.string.screen_recovery_key_change_success else R.string.screen_recovery_key_setup_success)
                )
                navigateUp()
            }
        }
        val keyState = state.recoveryKeyViewState
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(if (keyState.isChangeRecoveryKey) R.string.screen_recovery_key_change_title else R.string.screen_recovery_key_setup_title),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
            )
            // Order matters: while Loading, inProgress wins; a key is stored only together with
            // Success, so the second branch means a created key. For example, after a failed
            // creation the key is null and nothing is loading, so the error and the generate
            // button show.
            when {
                keyState.inProgress -> CircularProgressIndicator()
                keyState.formattedRecoveryKey != null -> {
                    // Selectable so the user can copy the key.
                    SelectionContainer {
                        Text(text = keyState.formattedRecoveryKey, fontFamily = FontFamily.Monospace, textAlign = TextAlign.Center)
                    }
                    Text(text = stringResource(R.string.screen_recovery_key_save_hint), textAlign = TextAlign.Center)
                    // Done does not leave by itself: the presenter opens the save question unless
                    // the key is already marked saved.
                    Button(onClick = { state.eventSink(SecureBackupSetupEvents.Done) }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.action_done))
                    }
                }
                else -> {
                    // Shown only after a failed creation; the button below then sends
                    // CreateRecoveryKey again, which the presenter accepts after a Failure.
                    if (state.createAction is AsyncAction.Failure) {
                        Text(text = stringResource(R.string.screen_recovery_key_error), color = MaterialTheme.colorScheme.error)
                    }
                    Button(onClick = { state.eventSink(SecureBackupSetupEvents.CreateRecoveryKey) }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.screen_recovery_key_generate))
                    }
                }
            }
        }
        // Answering yes marks the key saved, which makes isDone true and fires the effect above;
        // Cancel or dismissing only closes the question.
        if (state.showSaveConfirmationDialog) {
            AlertDialog(
                onDismissRequest = { state.eventSink(SecureBackupSetupEvents.DismissDialog) },
                text = { Text(stringResource(R.string.screen_recovery_key_saved_question)) },
                confirmButton = {
                    TextButton(onClick = { state.eventSink(SecureBackupSetupEvents.RecoveryKeyHasBeenSaved) }) {
                        Text(stringResource(R.string.screen_recovery_key_saved_yes))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { state.eventSink(SecureBackupSetupEvents.DismissDialog) }) { Text(stringResource(R.string.action_cancel)) }
                },
            )
        }
    }
}
