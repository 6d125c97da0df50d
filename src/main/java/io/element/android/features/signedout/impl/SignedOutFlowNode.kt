package io.element.android.features.signedout.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.launch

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
        SignedOutView(
            sessionId = inputs.sessionId.value,
            onSignInAgain = { coroutineScope.launch { signInAgain() } },
            modifier = modifier,
        )
    }
}
