/*
 * Hosts the requests-to-join screen: View runs the presenter and draws what it returns.
 */
package io.element.android.features.knockrequests.impl.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.home.impl.navigationStep

/** The room's requests to join. */
class KnockRequestsListNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: KnockRequestsListPresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        // present() runs inside View's composition, so the presenter's remembered list and
        // progress last as long as this view is shown.
        KnockRequestsListView(state = presenter.present(), onBackClick = { navigationStep(this, "navigateUp", 20) }, modifier = modifier)
    }
}
