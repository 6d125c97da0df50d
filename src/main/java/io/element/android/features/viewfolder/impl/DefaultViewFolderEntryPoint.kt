package io.element.android.features.viewfolder.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.libraries.architecture.createNode

/** Opens the browser of the folder at [rootPath] under [parentNode]; [onDone] runs when the user leaves it. */
class DefaultViewFolderEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, rootPath: String, onDone: () -> Unit): Node =
        parentNode.createNode<ViewFolderFlowNode>(
            buildContext,
            listOf(ViewFolderFlowNode.Inputs(rootPath), ViewFolderFlowNode.Callback(onDone)),
        )
}
