/*
 * Drives the app lock settings as a back stack that starts on an empty placeholder. Once the
 * stored PIN code state has been read, the placeholder is replaced by either the settings screen
 * or a first-time set-up. From the settings, changing the PIN code pushes a set-up on top.
 * Finishing that set-up returns to the settings, while finishing a first-time set-up leaves the
 * whole flow.
 */
package io.element.android.features.lockscreen.impl.settings

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNode
import io.element.android.libraries.architecture.createNode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * The app lock settings: without a PIN code the setting up comes first (and the flow closes once
 * done); with one, the settings, from which the PIN code is changed (set up again) or removed.
 */
class LockScreenSettingsFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val pinCodeManager: DefaultPinCodeManager,
) : ParentNode<LockScreenSettingsFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Loading, savedStateMap = null),
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Loading : NavTarget

        @Parcelize
        data object Settings : NavTarget

        @Parcelize
        data class Setup(val isChange: Boolean) : NavTarget
    }

    /**
     * navModel is always the BackStack built in the constructor, so the cast holds; it gives
     * access to newRoot, push and pop.
     */
    private val backstack get() = navModel as BackStack<NavTarget>

    override fun onBuilt() {
        super.onBuilt()
        lifecycleScope.launch {
            // newRoot replaces Loading instead of pushing onto it, so back never returns to the
            // empty placeholder. Only the first value of hasPinCode is read, so later changes
            // don't re-route here.
            backstack.newRoot(if (pinCodeManager.hasPinCode().first()) NavTarget.Settings else NavTarget.Setup(isChange = false))
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // An empty node, shown until the PIN code check in onBuilt finishes.
        NavTarget.Loading -> node(buildContext) { }
        NavTarget.Settings -> createNode<LockScreenSettingsNode>(
            buildContext,
            listOf(object : LockScreenSettingsNode.Callback {
                override fun onChangePinClick() = backstack.push(NavTarget.Setup(isChange = true))
            }),
        )
        is NavTarget.Setup -> createNode<LockScreenSetupFlowNode>(
            buildContext,
            listOf(object : LockScreenSetupFlowNode.Callback {
                override fun onSetupDone() {
                    // A change returns to the settings beneath it. A first set-up is the root,
                    // with nothing to pop back to, so the flow itself is closed.
                    if (navTarget.isChange) backstack.pop() else navigateUp()
                }
            }),
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
