/*
 * Builds the file viewer node as a child of a given parent, handing it the downloaded file as its
 * inputs.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.mediaviewer.api.local.LocalMedia

/** Opens the text of a downloaded file. */
class DefaultFileViewerEntryPoint {
    /**
     * FileViewerNode reads these inputs as its first Inputs plugin.
     */
    fun createNode(parentNode: Node, buildContext: BuildContext, localMedia: LocalMedia): Node =
        parentNode.createNode<FileViewerNode>(buildContext, listOf(FileViewerNode.Inputs(localMedia)))
}
