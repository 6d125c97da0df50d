/*
 * Hosts the notice shown before scanning a computer's QR code: it renders the presenter's
 * camera-permission state and passes Continue on to every Callback plugin.
 */
package io.element.android.features.linknewdevice.impl.screens.desktop

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins

/** The notice before scanning a computer's QR code. */
class DesktopNoticeNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: DesktopNoticePresenter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onContinue()
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Back here goes to the node's own navigateUp rather than to a Callback, unlike the other
        // steps.
        DesktopNoticeView(
            state = presenter.present(),
            onContinue = { plugins<Callback>().forEach { it.onContinue() } },
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }
}
