/*
 * Parent node of the identity reset. Its backstack starts at the Root warning, whose continue
 * pushes the Password screen, and that screen gets the manager's reset function as its input. When
 * built, the node waits in the session's scope for the manager to report the reset done. It then
 * tells every Callback plugin, or navigates up if there are none, and it stops waiting when its
 * lifecycle is destroyed.
 */
package io.element.android.features.securebackup.impl.reset

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordNode
import io.element.android.features.securebackup.impl.reset.root.ResetIdentityRootNode
import io.element.android.libraries.architecture.createNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * The identity reset: the warning first, then the account password, which resets the identity
 * through [resetIdentityFlowManager]. Once the reset went through, the [Callback] plugins hear of
 * it (or, with none, the flow closes).
 */
class ResetIdentityFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val resetIdentityFlowManager: ResetIdentityFlowManager,
    private val sessionCoroutineScope: CoroutineScope,
    private val sessionEnterpriseService: DefaultSessionEnterpriseService,
) : ParentNode<ResetIdentityFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    interface Callback : Plugin {
        fun onDone()
    }

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data object Password : NavTarget
    }

    /**
     * navModel is built as a BackStack in the constructor, so this cast holds.
     */
    private val backstack get() = navModel as BackStack<NavTarget>

    override fun onBuilt() {
        super.onBuilt()
        // The reset outlives this screen's own scope: it is the session's to finish.
        val job = sessionCoroutineScope.launch {
            // Suspends until the flag is true; if the manager already reports a finished reset, it
            // resumes at once.
            resetIdentityFlowManager.isResetDone.first { it }
            val callbacks = plugins<Callback>()
            if (callbacks.isEmpty()) navigateUp() else callbacks.forEach { it.onDone() }
        }
        // Cancels the wait when the node is destroyed, so a reset finishing later does not reach a
        // node that is gone.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = job.cancel()
        })
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<ResetIdentityRootNode>(
            buildContext,
            listOf(object : ResetIdentityRootNode.Callback {
                // Password is pushed on top of Root, so going back from it returns to the warning.
                override fun onContinue() = backstack.push(NavTarget.Password)
            }),
        )
        // The screen gets the reset as a function, so its success sets the manager's flag and
        // resumes the wait in onBuilt.
        NavTarget.Password -> createNode<ResetIdentityPasswordNode>(
            buildContext,
            listOf(ResetIdentityPasswordNode.Inputs(resetIdentityFlowManager::reset)),
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Draws the current backstack child, Root or Password.
        Children(navModel = navModel, modifier = modifier)
    }
}
