/*
 * Hosts the sign-out screen in a back stack that starts at Root and can push the recovery key
 * entry screen on top. The Root node gets a Callback plugin that pushes EnterRecoveryKey, and that
 * push is the only way this flow leaves Root.
 */
package io.element.android.features.logout.impl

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
import io.element.android.features.securebackup.impl.DefaultSecureBackupRecoveryKeyEntryPoint
import io.element.android.libraries.architecture.createNode
import kotlinx.parcelize.Parcelize

/**
 * The sign-out flow: the sign-out screen, from which the user can first enter the recovery key
 * (so that the encrypted messages stay readable on their other devices) before signing out.
 */
class LogoutFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val secureBackupRecoveryKeyEntryPoint: DefaultSecureBackupRecoveryKeyEntryPoint,
) : ParentNode<LogoutFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Targets are Parcelable so that the back stack saved through savedStateMap can be restored.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data object EnterRecoveryKey : NavTarget
    }

    /**
     * The cast holds because the constructor always builds navModel as a BackStack.
     */
    private val backstack get() = navModel as BackStack<NavTarget>

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // The callback is passed as a plugin, and LogoutNode shows the recovery-key button only
        // when it finds one.
        NavTarget.Root -> createNode<LogoutNode>(
            buildContext,
            listOf(LogoutNode.Callback { backstack.push(NavTarget.EnterRecoveryKey) }),
        )
        // Built by the entry point with this flow as the parent node.
        NavTarget.EnterRecoveryKey -> secureBackupRecoveryKeyEntryPoint.createNode(this, buildContext)
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Children draws the node for the current back stack entry.
        Children(navModel = navModel, modifier = modifier)
    }
}
