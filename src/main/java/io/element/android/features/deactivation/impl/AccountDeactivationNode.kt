/*
 * Hosts the deactivation screen: each composition renders the injected presenter's state with
 * AccountDeactivationView, and the view's back action navigates up from this node.
 */
package io.element.android.features.deactivation.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** The account deactivation screen of the session's settings. */
class AccountDeactivationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: AccountDeactivationPresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        // The presenter's remembered state lives in this View's composition.
        AccountDeactivationView(state = presenter.present(), onBackClick = ::navigateUp, modifier = modifier)
    }
}
