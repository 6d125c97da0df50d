/*
 * Hosts the server confirmation screen: it builds its presenter once, draws the presenter's state,
 * and watches the login mode to move the flow on. When that mode turns into a success, it sends
 * ClearError first. It then asks the flow callback for either the password screen or account
 * creation, depending on which mode succeeded. The change-provider button goes straight to the
 * callback, without passing through the presenter.
 */
package io.element.android.features.login.impl.screens.confirmaccountprovider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.login.LoginMode
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.NodeInputs

/** Confirms the server of the sign-in (or account creation); once it answered, the flow goes on. */
class ConfirmAccountProviderNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenterFactory: ConfirmAccountProviderPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val isAccountCreation: Boolean) : NodeInputs

    private val callback = plugins<LoginFlowNode.Callback>().single()
    /**
     * Without an Inputs plugin, the screen behaves as a sign-in rather than an account creation.
     */
    private val inputs = plugins<Inputs>().firstOrNull() ?: Inputs(isAccountCreation = false)

    @Composable
    override fun View(modifier: Modifier) {
        // remember keeps one presenter across recompositions, so the factory is called only on the
        // first composition.
        val presenter = remember { presenterFactory.create(ConfirmAccountProviderPresenterParams(inputs.isAccountCreation)) }
        val state = presenter.present()
        val loginMode = state.loginMode
        // Keyed on the mode value, so the effect reruns each time the mode changes, not on every
        // recomposition.
        LaunchedEffect(loginMode) {
            if (loginMode is AsyncData.Success) {
                // ClearError is sent before navigating. The presenter forwards this event to the
                // login helper.
                state.eventSink(ConfirmAccountProviderEvents.ClearError)
                when (loginMode.data) {
                    LoginMode.PasswordLogin -> callback.onLoginPasswordNeeded(null)
                    LoginMode.AccountCreation -> callback.navigateToAccountCreation()
                }
            }
        }
        ConfirmAccountProviderView(state = state, onChange = callback::onChangeAccountProvider, modifier = modifier)
    }
}
