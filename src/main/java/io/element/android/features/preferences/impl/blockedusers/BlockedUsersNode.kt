package io.element.android.features.preferences.impl.blockedusers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class BlockedUsersNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: BlockedUsersPresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        BlockedUsersView(
            state = presenter.present(),
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }
}
