/*
 * Node of one file screen. It reads its path and name from the Inputs plugin, builds a presenter
 * once, and draws that presenter's state with the shared line viewer. Back goes up.
 */
package io.element.android.features.viewfolder.impl.file

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.architecture.NodeInputs

/** One text file's content. */
class ViewFileNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ViewFilePresenter.Factory,
    private val textFileViewer: DefaultTextFileViewer,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val path: String, val name: String) : NodeInputs

    /**
     * first() throws if the node was built without an Inputs plugin; the folder flow passes one
     * when it opens a file.
     */
    private val inputs = plugins<Inputs>().first()
    /**
     * Made once per node, so the path is fixed for the node's lifetime.
     */
    private val presenter = presenterFactory.create(inputs.path, inputs.name)

    @Composable
    override fun View(modifier: Modifier) {
        ViewFileView(
            state = presenter.present(),
            textFileViewer = textFileViewer,
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }
}
