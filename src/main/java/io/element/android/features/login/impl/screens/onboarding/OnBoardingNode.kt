/*
 * Hosts the welcome screen: it builds its presenter once from the link params and watches the
 * login mode to leave for the password screen. Only a Success with PasswordLogin moves the flow
 * on. It sends ClearError first, then passes the link's login hint to the next screen, or null
 * when there is none. The sign-up and change-provider buttons go straight to the flow callback.
 */
package io.element.android.features.login.impl.screens.onboarding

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

/** The welcome screen of the sign-in flow; once the server answered, the flow goes on to sign in. */
class OnBoardingNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenterFactory: OnBoardingPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    /** The account provider and login of the link that opened the app, if any. */
    data class Inputs(val params: OnBoardingPresenter.Params) : NodeInputs

    private val callback = plugins<LoginFlowNode.Callback>().single()
    /**
     * Without an Inputs plugin, the params are empty: the usual provider is used and there is no
     * login hint.
     */
    private val params = plugins<Inputs>().firstOrNull()?.params ?: OnBoardingPresenter.Params()

    @Composable
    override fun View(modifier: Modifier) {
        // remember keeps one presenter across recompositions, so create runs only on the first
        // composition.
        val presenter = remember { presenterFactory.create(params) }
        val state = presenter.present()
        val loginMode = state.loginMode
        // Reruns on each new mode value. A Success with any other mode, a Failure or Loading does
        // nothing here.
        LaunchedEffect(loginMode) {
            if (loginMode is AsyncData.Success && loginMode.data == LoginMode.PasswordLogin) {
                state.eventSink(OnBoardingEvents.ClearError)
                callback.onLoginPasswordNeeded(params.loginHint)
            }
        }
        OnBoardingView(
            state = state,
            onSignUp = callback::onCreateAccount,
            onChangeAccountProvider = callback::onChangeAccountProvider,
            modifier = modifier,
        )
    }
}
