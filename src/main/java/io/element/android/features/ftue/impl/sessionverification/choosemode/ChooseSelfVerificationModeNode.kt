/*
 * Shows the verification mode choice from the presenter's state and passes the user's picks on to
 * the Callback plugins. Another device and skip reach every plugin. The recovery key route takes
 * the first non-null lambda any plugin supplies.
 */
package io.element.android.features.ftue.impl.sessionverification.choosemode

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.Presenter

/** The choice of how to verify this session; the [Callback] plugins hear the choice. */
class ChooseSelfVerificationModeNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: Presenter<ChooseSelfVerificationModeState>,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onUseAnotherDevice()

        /** Null when the flow has no recovery key route. */
        val onUseRecoveryKey: (() -> Unit)? get() = null
        fun onSkip()
    }

    @Composable
    override fun View(modifier: Modifier) {
        // present() runs on each recomposition, and onUseRecoveryKey is looked up then, not at
        // click time. If no plugin gives a lambda, the view gets null and hides the recovery key
        // button.
        ChooseSelfVerificationModeView(
            state = presenter.present(),
            onUseAnotherDevice = { plugins<Callback>().forEach { it.onUseAnotherDevice() } },
            onUseRecoveryKey = plugins<Callback>().firstNotNullOfOrNull { it.onUseRecoveryKey },
            onSkip = { plugins<Callback>().forEach { it.onSkip() } },
            modifier = modifier,
        )
    }
}
