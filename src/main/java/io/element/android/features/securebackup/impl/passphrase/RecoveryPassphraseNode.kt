/*
 * Node and view of the recovery passphrase screen. The node builds one presenter from its Inputs
 * plugin and watches the submit action. On Success it calls the first Callback plugin, or
 * navigates up when there is none. The view shows a mode chooser while no mode is set. Otherwise
 * it shows the fields that mode needs, a submit button or spinner, and an error dialog for any
 * failure, sending every change through eventSink.
 */
package io.element.android.features.securebackup.impl.passphrase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.NodeInputs
import ua.tubody.messenger.R

/** The recovery passphrase screen; once the passphrase was set or the keys recovered, [Callback] is told, or without one it closes. */
internal class RecoveryPassphraseNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: RecoveryPassphrasePresenter.Factory.Impl,
) : Node(buildContext, plugins = plugins) {
    /**
     * With no Inputs plugin the defaults apply: not onboarding, and no mode, which opens the mode
     * chooser.
     */
    data class Inputs(val isOnboarding: Boolean = false, val mode: RecoveryPassphraseMode? = null) : NodeInputs

    fun interface Callback : Plugin {
        fun onDone()
    }

    private val inputs = plugins.filterIsInstance<Inputs>().firstOrNull() ?: Inputs()
    /**
     * Created once when the node is built, not on each composition.
     */
    private val presenter = presenterFactory.create(inputs.isOnboarding, inputs.mode)

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Keyed on the action, so the check runs again on each change of it; only Success acts.
        LaunchedEffect(state.submitAction) {
            // onDone returns Unit, so the elvis falls through to navigateUp only when no Callback
            // plugin is present.
            if (state.submitAction is AsyncAction.Success) plugins<Callback>().firstOrNull()?.onDone() ?: navigateUp()
        }
        RecoveryPassphraseView(state, modifier)
    }
}

@Composable
private fun RecoveryPassphraseView(state: RecoveryPassphraseState, modifier: Modifier) {
    val transformation = if (state.showSecrets) VisualTransformation.None else PasswordVisualTransformation()
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.screen_recovery_passphrase_title), style = MaterialTheme.typography.headlineSmall)
        val mode = state.mode
        if (mode == null) {
            // Offers each mode as a button. Forgot is listed only once the presenter reports the
            // device verified, and that flag is false until its check returns.
            RecoveryPassphraseMode.entries
                .filter { it != RecoveryPassphraseMode.Forgot || state.isDeviceVerified }
                .forEach { candidate ->
                    TextButton(onClick = { state.eventSink(RecoveryPassphraseEvents.SelectMode(candidate)) }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(candidate.label()))
                    }
                }
            // Ends the Column here, so no fields or submit button show before a mode is chosen.
            // The error dialog below sits outside the Column and is still drawn.
            return@Column
        }
        Text(stringResource(mode.label()), style = MaterialTheme.typography.titleMedium)
        // Change and Verify need the current passphrase or recovery key; Create and Forgot do not.
        if (mode == RecoveryPassphraseMode.Change || mode == RecoveryPassphraseMode.Verify) {
            OutlinedTextField(
                value = state.currentSecret,
                onValueChange = { state.eventSink(RecoveryPassphraseEvents.SetCurrentSecret(it)) },
                label = { Text(stringResource(R.string.screen_recovery_passphrase_current)) },
                visualTransformation = transformation,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Every mode but Verify sets a new passphrase, typed twice. The first field turns red only
        // once something is typed and the evaluation lists a problem, so an empty field is not
        // flagged.
        if (mode != RecoveryPassphraseMode.Verify) {
            OutlinedTextField(
                value = state.newPassphrase,
                onValueChange = { state.eventSink(RecoveryPassphraseEvents.SetNewPassphrase(it)) },
                label = { Text(stringResource(R.string.screen_recovery_passphrase_new)) },
                visualTransformation = transformation,
                isError = state.newPassphrase.isNotEmpty() && state.evaluation?.problems.orEmpty().isNotEmpty(),
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = state.confirmation,
                onValueChange = { state.eventSink(RecoveryPassphraseEvents.SetConfirmation(it)) },
                label = { Text(stringResource(R.string.screen_recovery_passphrase_confirm)) },
                visualTransformation = transformation,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        TextButton(onClick = { state.eventSink(RecoveryPassphraseEvents.ToggleShowSecrets) }) {
            Text(stringResource(if (state.showSecrets) R.string.screen_recovery_passphrase_hide else R.string.screen_recovery_passphrase_show))
        }
        // While a submit runs, the button is replaced by a spinner, so no second Submit can be
        // sent from here.
        if (state.submitAction is AsyncAction.Loading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = { state.eventSink(RecoveryPassphraseEvents.Submit) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.screen_recovery_key_confirm_submit))
            }
        }
    }
    // Any Failure opens this dialog, whether it came from a local check or from the service. Both
    // its dismiss and OK send ClearError, which returns the action to Uninitialized.
    val failure = state.submitAction as? AsyncAction.Failure
    if (failure != null) {
        // Mismatch and weak passphrase get their own messages. Everything else falls to the
        // general error text, including the refusal to reset on an unverified device.
        AlertDialog(
            onDismissRequest = { state.eventSink(RecoveryPassphraseEvents.ClearError) },
            text = {
                Text(
                    when (failure.error) {
                        is PassphraseMismatchException -> stringResource(R.string.screen_recovery_passphrase_mismatch)
                        is WeakPassphraseException -> stringResource(R.string.screen_recovery_passphrase_weak)
                        else -> stringResource(R.string.screen_recovery_key_confirm_error)
                    }
                )
            },
            confirmButton = {
                TextButton(onClick = { state.eventSink(RecoveryPassphraseEvents.ClearError) }) { Text(stringResource(R.string.action_ok)) }
            },
        )
    }
}

/**
 * Maps each mode to its label string, used by the chooser buttons and as the heading once a mode
 * is set.
 */
private fun RecoveryPassphraseMode.label(): Int = when (this) {
    RecoveryPassphraseMode.Create -> R.string.screen_recovery_passphrase_mode_create
    RecoveryPassphraseMode.Change -> R.string.screen_recovery_passphrase_mode_change
    RecoveryPassphraseMode.Forgot -> R.string.screen_recovery_passphrase_mode_forgot
    RecoveryPassphraseMode.Verify -> R.string.screen_recovery_passphrase_mode_verify
}
