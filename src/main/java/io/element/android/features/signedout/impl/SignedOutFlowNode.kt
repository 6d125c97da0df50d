package io.element.android.features.signedout.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.parcelize.Parcelize

/**
 * Shown when the server ended a session (its token is no longer valid): its one screen, the
 * signed-out screen, tells the user so and, on "sign in again", forgets the stored session, which
 * sends the root flow back to the sign-in.
 */
class SignedOutFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val sessionStore: DatabaseSessionStore,
) : ParentNode<SignedOutFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    data class Inputs(val sessionId: SessionId) : NodeInputs

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget
    }

    private val inputs: Inputs = plugins<Inputs>().first()

    /** Forgets the ended session; the root flow follows the session store. */
    suspend fun signInAgain() {
        sessionStore.removeSession(inputs.sessionId)
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<SignedOutNode>(buildContext, listOf(SignedOutNode.Inputs(inputs.sessionId)))
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
