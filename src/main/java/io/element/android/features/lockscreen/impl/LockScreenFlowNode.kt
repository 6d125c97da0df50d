package io.element.android.features.lockscreen.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsFlowNode
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNode
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import kotlinx.parcelize.Parcelize

/**
 * The app lock screens, from the target its [Inputs] give: the set-up of the lock (from the
 * first-use screens) or its settings. [LockScreenSetupFlowNode.Callback] plugins given to this node
 * are told when the set-up is done.
 */
class LockScreenFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : ParentNode<LockScreenFlowNode.NavTarget>(
    navModel = BackStack(
        initialElement = plugins.filterIsInstance<Inputs>().firstOrNull()?.initialNavTarget ?: NavTarget.Settings,
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    data class Inputs(val initialNavTarget: NavTarget) : NodeInputs

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Setup : NavTarget

        @Parcelize
        data object Settings : NavTarget
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Setup -> createNode<LockScreenSetupFlowNode>(buildContext, plugins.filterIsInstance<LockScreenSetupFlowNode.Callback>())
        NavTarget.Settings -> createNode<LockScreenSettingsFlowNode>(buildContext)
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }

    /** The graph's generated factory of the node, which needs nothing. */
    class MetroFactory {
        fun create(buildContext: BuildContext, plugins: List<Plugin>) = LockScreenFlowNode(buildContext, plugins)
    }
}
