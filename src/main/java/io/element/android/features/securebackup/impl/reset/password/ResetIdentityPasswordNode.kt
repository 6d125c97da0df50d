/*
 * Password screen of the identity reset. The node requires an Inputs plugin carrying the reset
 * function, and builds the presenter from it and the dispatchers. The view keeps the typed
 * password itself and sends it with Reset. The presenter's resetAction drives the error text under
 * the field, and swaps the button for a spinner while loading.
 */
package io.element.android.features.securebackup.impl.reset.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import ua.tubody.messenger.R

/** The account password screen of the identity reset; the reset itself comes in [Inputs]. */
class ResetIdentityPasswordNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val dispatchers: CoroutineDispatchers,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val reset: suspend (String) -> Result<Unit>) : NodeInputs

    /**
     * Throws IllegalArgumentException when the node is built without an Inputs plugin.
     */
    private val inputs = requireNotNull(plugins<Inputs>().firstOrNull()) { "Make sure to actually pass NodeInputs plugin to your node" }

    @Composable
    override fun View(modifier: Modifier) {
        // Remembered so that one presenter serves every recomposition of this view.
        val presenter = remember { ResetIdentityPasswordPresenter(inputs.reset, dispatchers) }
        val state = presenter.present()
        // Unlike the presenter, the password uses rememberSaveable and so survives a configuration
        // change.
        var password by rememberSaveable { mutableStateOf("") }
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.screen_reset_identity_password_title), style = MaterialTheme.typography.headlineSmall)
            // Typing after a failure first sends DismissError, so the red field and the message
            // clear as soon as the password is edited.
            OutlinedTextField(
                value = password,
                onValueChange = {
                    if (state.resetAction is AsyncAction.Failure) state.eventSink(ResetIdentityPasswordEvent.DismissError)
                    password = it
                },
                visualTransformation = PasswordVisualTransformation(),
                isError = state.resetAction is AsyncAction.Failure,
                supportingText = if (state.resetAction is AsyncAction.Failure) {
                    { Text(stringResource(R.string.screen_reset_identity_failed)) }
                } else {
                    // No supporting text unless the last reset failed.
                    null
                },
                modifier = Modifier.fillMaxWidth(),
            )
            // While the reset runs, the spinner replaces the button, so no second Reset can be
            // sent.
            if (state.resetAction is AsyncAction.Loading) {
                CircularProgressIndicator()
            } else {
                // Disabled on an empty password; the text is sent as typed, without trimming.
                Button(
                    onClick = { state.eventSink(ResetIdentityPasswordEvent.Reset(password)) },
                    enabled = password.isNotEmpty(),
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(stringResource(R.string.screen_reset_identity_password_submit)) }
            }
        }
    }
}
