/*
 * A leaf node for the signed-out screen. It builds a presenter for the session given in its
 * Inputs, renders SignedOutView from the presenter's state, and forwards the sign-in-again tap as
 * a SignInAgain event.
 */
package io.element.android.features.signedout.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.SessionId

/** The signed-out screen of the session given in [Inputs]. */
class SignedOutNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenterFactory: SignedOutPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    /**
     * Must be among the plugins passed to createNode; it is read with first(), which throws when
     * none is present.
     */
    data class Inputs(val sessionId: SessionId) : NodeInputs

    private val inputs: Inputs = plugins<Inputs>().first()

    @Composable
    override fun View(modifier: Modifier) {
        // Remembered, so every recomposition reuses the same presenter for this node.
        val presenter = remember { presenterFactory.create(inputs.sessionId) }
        val state = presenter.present()
        SignedOutView(
            sessionId = state.sessionId,
            onSignInAgain = { state.eventSink(SignedOutEvents.SignInAgain) },
            modifier = modifier,
        )
    }

    /** Holds the provider of the node's presenter (the shared assisted factories read it). */
    class MetroFactory(
        @JvmField val presenterFactory: Provider<*>,
    )
}
