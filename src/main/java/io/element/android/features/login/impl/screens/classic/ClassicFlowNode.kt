/*
 * Keeps its screens on an appyx back stack that starts at Root, with its state kept through the
 * build context's saved state map. Inputs arrive as plugins. Root reports through rootCallback,
 * which either pushes the next screen or leaves. The outer LoginFlowNode.Callback is passed
 * through unchanged to the sign-in screen, so that screen's result reaches the outer flow without
 * going through this node.
 */
package io.element.android.features.login.impl.screens.classic

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Carries the previous app's account ([Inputs.userId]) over: the user confirms it, is told first
 * when that account has no key backup, then signs in with it. An account already signed in here
 * has nothing to carry over, and "another account" leaves the flow.
 */
class ClassicFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val helper: ClassicFlowNodeHelper,
) : ParentNode<ClassicFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Handed in as a plugin; hasKeyBackup is taken as given and not checked here.
     */
    data class Inputs(val userId: String, val hasKeyBackup: Boolean) : NodeInputs

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data object LoginWithClassic : NavTarget

        @Parcelize
        data object MissingKeyBackup : NavTarget
    }

    /**
     * first() takes the first Inputs plugin and throws if none was given. The single() below also
     * throws when there is no callback or more than one.
     */
    private val inputs = plugins<Inputs>().first()
    private val loginFlowCallback = plugins<LoginFlowNode.Callback>().single()
    private val backstack get() = navModel as BackStack<NavTarget>

    private val rootCallback = object : RootNode.Callback {
        override fun onContinueWithClassicAccount() {
            // isAlreadySignedIn suspends on the session store, so the choice runs in the node's
            // lifecycle scope.
            lifecycleScope.launch {
                // Order matters: an account already signed in leaves the flow even when it has no
                // key backup. Example: an account not signed in with hasKeyBackup false pushes
                // MissingKeyBackup; with a backup, it pushes LoginWithClassic.
                when {
                    helper.isAlreadySignedIn(inputs.userId) -> navigateUp()
                    !inputs.hasKeyBackup -> backstack.push(NavTarget.MissingKeyBackup)
                    else -> backstack.push(NavTarget.LoginWithClassic)
                }
            }
        }

        override fun onUseAnotherAccount() {
            navigateUp()
        }
    }

    /**
     * Only Root gets rootCallback. MissingKeyBackup gets no plugins and takes its text from its
     * own presenter.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<RootNode>(buildContext, listOf(RootNode.Inputs(inputs.userId), rootCallback))
        NavTarget.LoginWithClassic -> createNode<LoginWithClassicNode>(
            buildContext,
            listOf(LoginWithClassicNode.Inputs(inputs.userId), loginFlowCallback),
        )
        NavTarget.MissingKeyBackup -> createNode<MissingKeyBackupNode>(buildContext)
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
