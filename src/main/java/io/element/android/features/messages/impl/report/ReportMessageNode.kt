/*
 * Hosts the report screen. The presenter is created once, from the single Inputs plugin, and each
 * composition hands its state and a navigate-up action to the report view.
 */
package io.element.android.features.messages.impl.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.NodeInputs

/** The screen that reports one message: a reason, whether to block the sender, and the send. */
class ReportMessageNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ReportMessagePresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val inputs: ReportMessagePresenter.Inputs) : NodeInputs

    /**
     * single() throws if the node was given no Inputs plugin or more than one.
     */
    private val presenter = presenterFactory.create(plugins.filterIsInstance<Inputs>().single().inputs)

    @Composable
    override fun View(modifier: Modifier) {
        ReportMessageViewKt.ReportMessageView(presenter.present(), { navigateUp() }, modifier, currentComposer as GapComposer, 0)
    }
}
