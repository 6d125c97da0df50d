package io.element.android.features.login.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import com.bumble.appyx.navmodel.backstack.operation.replace
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.parcelize.Parcelize

/**
 * The sign-in flow: the welcome screen first, then the server's check (another server can be
 * chosen) and the password sign-in, or the account creation on the app's own server. A finished
 * sign-in or account creation stores the session; the root flow then leaves this flow by itself.
 */
class LoginFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val accountProviderDataSource: AccountProviderDataSource,
    private val oAuthActionFlow: DefaultOAuthActionFlow,
    private val appCoroutineScope: CoroutineScope,
    private val elementClassicConnection: DefaultElementClassicConnection,
) : ParentNode<LoginFlowNode.NavTarget>(
    navModel = BackStack(
        initialElement = NavTarget.OnBoarding,
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    private val backstack get() = navModel as BackStack<NavTarget>

    /** What the screens of the flow ask of it; the flow hands itself to each of them. */
    interface Callback : Plugin {
        /** Sign in with [login] (the account creation found it exists, or the user asked to). */
        fun navigateTo(login: String)

        fun navigateToAccountCreation()

        /** Confirm the app's own server, then create the account there. */
        fun onCreateAccount()

        /** The server answered: sign in there with a password ([loginHint] prefills the login). */
        fun onLoginPasswordNeeded(loginHint: String?)

        /** Sign in on another server than the usual one. */
        fun onChangeAccountProvider()
    }

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object OnBoarding : NavTarget

        @Parcelize
        data class ConfirmAccountProvider(val isAccountCreation: Boolean) : NavTarget

        @Parcelize
        data object ChooseAccountProvider : NavTarget

        @Parcelize
        data class LoginPassword(val login: String?) : NavTarget

        @Parcelize
        data object CreateAccount : NavTarget
    }

    private val callback = object : Callback {
        override fun navigateTo(login: String) {
            backstack.replace(NavTarget.LoginPassword(login))
        }

        override fun navigateToAccountCreation() {
            backstack.push(NavTarget.CreateAccount)
        }

        override fun onCreateAccount() {
            backstack.push(NavTarget.ConfirmAccountProvider(isAccountCreation = true))
        }

        override fun onLoginPasswordNeeded(loginHint: String?) {
            backstack.push(NavTarget.LoginPassword(loginHint))
        }

        override fun onChangeAccountProvider() {
            backstack.push(NavTarget.ChooseAccountProvider)
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.OnBoarding -> createNode<OnBoardingNode>(buildContext, listOf(callback))
        is NavTarget.ConfirmAccountProvider -> createNode<ConfirmAccountProviderNode>(
            buildContext,
            listOf(callback, ConfirmAccountProviderNode.Inputs(navTarget.isAccountCreation)),
        )
        NavTarget.ChooseAccountProvider -> createNode<ChooseAccountProviderNode>(buildContext, listOf(callback))
        is NavTarget.LoginPassword -> createNode<LoginPasswordNode>(
            buildContext,
            listOfNotNull(callback, navTarget.login?.let { LoginPasswordNode.Inputs(it) }),
        )
        NavTarget.CreateAccount -> createNode<TuBodyRegistrationNode>(buildContext, listOf(callback))
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
