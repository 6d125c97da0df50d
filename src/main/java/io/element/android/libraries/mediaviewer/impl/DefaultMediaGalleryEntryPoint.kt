package io.element.android.libraries.mediaviewer.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.mediaviewer.impl.gallery.root.MediaGalleryFlowNode

/** Opens the room's media gallery, from which each medium opens in the viewer. */
class DefaultMediaGalleryEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<MediaGalleryFlowNode>(buildContext)
}
