package io.element.android.features.signedout.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.launch
import ua.tubody.messenger.R

/**
 * Shown when the server ended a session (its token is no longer valid): tells the user so and, on
 * "sign in again", forgets the stored session, which sends the root flow back to the sign-in.
 */
class SignedOutFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val sessionStore: DatabaseSessionStore,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val sessionId: SessionId) : NodeInputs

    private val inputs: Inputs = plugins<Inputs>().first()

    /** Forgets the ended session; the root flow follows the session store. */
    suspend fun signInAgain() {
        sessionStore.removeSession(inputs.sessionId)
    }

    @Composable
    override fun View(modifier: Modifier) {
        val coroutineScope = rememberCoroutineScope()
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.screen_signed_out_title),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.screen_signed_out_subtitle, inputs.sessionId.value),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            Button(onClick = { coroutineScope.launch { signInAgain() } }) {
                Text(stringResource(R.string.screen_signed_out_sign_in_again))
            }
        }
    }
}
