/*
 * Hosts the server choice screen. The presenter's state drives the view, and an effect watches the
 * sign-in check for success before handing over to the outer login flow's callback.
 */
package io.element.android.features.login.impl.screens.chooseaccountprovider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.libraries.architecture.AsyncData

/** Choosing another server for the sign-in; once it answered, the flow goes on to sign in. */
class ChooseAccountProviderNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: ChooseAccountProviderPresenter,
) : Node(buildContext, plugins = plugins) {
    private val callback = plugins<LoginFlowNode.Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        LaunchedEffect(state.loginMode) {
            if (state.loginMode is AsyncData.Success) {
                // Resetting loginMode to Uninitialized first turns the effect's next run into a
                // no-op, so a Success that stays around cannot fire the callback a second time.
                state.eventSink(ChooseAccountProviderEvents.ClearError)
                callback.onLoginPasswordNeeded(null)
            }
        }
        ChooseAccountProviderView(state = state, modifier = modifier)
    }
}
