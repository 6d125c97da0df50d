/*
 * Hosts the add-rooms screen as a navigation node: View calls presenter.present() on every
 * composition to get the current state, and passes navigateUp for both back and a finished save,
 * so either path pops this node.
 */
package io.element.android.features.space.impl.addroom

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** The add-rooms screen of a space; it closes once the rooms are added. */
class AddRoomToSpaceNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: AddRoomToSpacePresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        AddRoomToSpaceView(
            state = presenter.present(),
            onBackClick = ::navigateUp,
            onRoomsAdded = ::navigateUp,
            modifier = modifier,
        )
    }
}
