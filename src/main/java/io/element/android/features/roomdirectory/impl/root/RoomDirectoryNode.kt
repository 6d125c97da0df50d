/*
 * Hosts the room directory screen. It renders RoomDirectoryView from the presenter's state,
 * forwards each clicked room to the Callback plugins, and navigates up on back.
 */
package io.element.android.features.roomdirectory.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.matrix.api.roomdirectory.RoomDescription

/** The room directory screen; the [Callback] opens the room picked. */
class RoomDirectoryNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: RoomDirectoryPresenter,
) : Node(buildContext, plugins = plugins) {
    fun interface Callback : Plugin {
        fun onResultClick(roomDescription: RoomDescription)
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Every Callback among the plugins gets the clicked room; with none attached, the click
        // does nothing.
        RoomDirectoryView(
            state = presenter.present(),
            onResultClick = { room -> plugins.filterIsInstance<Callback>().forEach { it.onResultClick(room) } },
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }
}
