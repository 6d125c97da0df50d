/*
 * Shows one downloaded file as text. The node builds its presenter from the file in its inputs. On
 * each composition it draws the file name above the presenter's result: the lines in the text
 * viewer, the failure message, or a spinner while reading.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.mediaviewer.api.local.LocalMedia

/** Shows the text of a downloaded file ([Inputs]) with the app's text file viewer. */
class FileViewerNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: FileViewerPresenter.Factory.Impl,
    private val textFileViewer: DefaultTextFileViewer,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val localMedia: LocalMedia) : NodeInputs

    /**
     * first() throws if no Inputs plugin was given; the entry point passes one.
     */
    private val presenter = presenterFactory.create(plugins<Inputs>().first().localMedia)

    @Composable
    override fun View(modifier: Modifier) {
        // Recomposes when the presenter's read finishes.
        val state = presenter.present()
        Column(modifier.fillMaxSize().padding(16.dp)) {
            Text(state.localMedia.info.filename)
            // Loading and any other unfinished state show the spinner; a failure with no message
            // shows empty text.
            when (val lines = state.lines) {
                is AsyncData.Success -> textFileViewer.Render(lines.data)
                is AsyncData.Failure -> Text(lines.error.message.orEmpty())
                else -> CircularProgressIndicator()
            }
        }
    }
}
