/*
 * Builds its presenter for the user id from Inputs, renders its state and watches loginMode. On
 * success it hands the same user id to the outer login flow's onLoginPasswordNeeded.
 */
package io.element.android.features.login.impl.screens.classic.loginwithclassic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.NodeInputs

/** Signs in with the previous app's account; once its server answered, the password sign-in follows. */
class LoginWithClassicNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenterFactory: LoginWithClassicPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val userId: String) : NodeInputs

    private val inputs = plugins<Inputs>().first()
    private val callback = plugins<LoginFlowNode.Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        // remember keeps one presenter per composition, so recomposition does not call the factory
        // again.
        val presenter = remember { presenterFactory.create(inputs.userId) }
        val state = presenter.present()
        LaunchedEffect(state.loginMode) {
            if (state.loginMode is AsyncData.Success) {
                // Clearing first makes the effect's next run a no-op, so a Success that stays
                // around cannot call the callback twice. The server choice screen uses the same
                // pattern.
                state.eventSink(LoginWithClassicEvents.ClearError)
                callback.onLoginPasswordNeeded(inputs.userId)
            }
        }
        LoginWithClassicView(state = state, modifier = modifier)
    }
}
