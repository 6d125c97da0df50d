package io.element.android.features.location.impl.share

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the location sharing of the current room. */
class DefaultShareLocationEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<ShareLocationNode>(buildContext)
}
