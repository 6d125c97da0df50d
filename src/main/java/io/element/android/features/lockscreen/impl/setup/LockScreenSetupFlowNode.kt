/*
 * Hosts the app lock setup as a back stack that starts on the PIN code step, which is also its
 * only step. The PIN step reports completion through an adapter callback, and the adapter passes
 * it straight on to this flow's single Callback plugin. The caller therefore hears of it as soon
 * as the PIN code is stored.
 */
package io.element.android.features.lockscreen.impl.setup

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
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinNode
import io.element.android.libraries.architecture.createNode
import kotlinx.parcelize.Parcelize

/** Sets the app lock up: the PIN code first (biometric unlock is not offered yet); the caller is told when done. */
class LockScreenSetupFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    @Suppress("unused") private val pinCodeManager: DefaultPinCodeManager,
    @Suppress("unused") private val biometricAuthenticatorManager: DefaultBiometricAuthenticatorManager,
) : ParentNode<LockScreenSetupFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Pin, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Implemented by the caller. Exactly one must be among the plugins, because the lookup below
     * uses single().
     */
    interface Callback : Plugin {
        fun onSetupDone()
    }

    /**
     * Parcelable so the back stack can be restored from the saved state map. Pin is the only
     * target.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Pin : NavTarget
    }

    /**
     * Resolved once, when the node is built. single() throws if the plugins hold no Callback or
     * more than one.
     */
    private val callback = plugins<Callback>().single()

    /**
     * An adapter handed to the PIN step, so that step never needs this flow's own Callback type.
     */
    private val pinCallback = object : SetupPinNode.Callback {
        override fun onPinSetupDone() = callback.onSetupDone()
    }

    /**
     * Every target becomes a SetupPinNode whose only plugin is the adapter. That node's own lookup
     * also uses single(), so this list must keep exactly one SetupPinNode.Callback.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = createNode<SetupPinNode>(buildContext, listOf(pinCallback))

    @Composable
    override fun View(modifier: Modifier) {
        // Draws whichever child is on top of the back stack.
        Children(navModel = navModel, modifier = modifier)
    }
}
