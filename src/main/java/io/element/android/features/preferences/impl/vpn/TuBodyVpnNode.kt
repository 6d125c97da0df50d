/*
 * Hosts the VPN screen in the navigation tree: each composition asks the presenter for the current
 * state and hands it to the view, whose back action navigates up from this node.
 */
package io.element.android.features.preferences.impl.vpn

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/**
 * Node of the VPN screen. Its only navigation action is navigating up.
 */
class TuBodyVpnNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: TuBodyVpnPresenter,
) : Node(buildContext = buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        TuBodyVpnView(
            state = state,
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }
}
