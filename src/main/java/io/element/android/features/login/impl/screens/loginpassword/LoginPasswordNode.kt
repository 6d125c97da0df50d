package io.element.android.features.login.impl.screens.loginpassword

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.libraries.architecture.NodeInputs

/**
 * The sign-in screen of the login flow. A successful sign-in stores the session, and the root
 * flow moves on to the logged-in flow by itself.
 */
class LoginPasswordNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: LoginPasswordPresenter,
) : Node(buildContext, plugins = plugins) {
    /**
     * The form the graph's shared node factory builds: the presenter comes from [presenterFactory];
     * the enterprise service it also hands over is not read by this screen.
     */
    constructor(
        buildContext: BuildContext,
        plugins: List<Plugin>,
        presenterFactory: LoginPasswordPresenter.Factory,
        @Suppress("UNUSED_PARAMETER") enterpriseService: DefaultEnterpriseService,
    ) : this(buildContext, plugins, presenterFactory.create())

    /** The login to prefill, when the user comes from the account creation. */
    data class Inputs(val login: String) : NodeInputs

    private val callback = plugins<LoginFlowNode.Callback>().single()
    private val inputs = plugins<Inputs>().firstOrNull()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        val prefill = inputs?.login
        androidx.compose.runtime.LaunchedEffect(prefill) {
            if (prefill != null && state.formState.login.isEmpty()) state.eventSink(LoginPasswordEvent.SetLogin(prefill))
        }
        LoginPasswordView(
            state = state,
            onBackClick = ::navigateUp,
            modifier = modifier,
            onCreateAccountClick = callback::navigateToAccountCreation,
        )
    }
}
