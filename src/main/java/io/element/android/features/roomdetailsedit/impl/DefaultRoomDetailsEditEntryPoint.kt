package io.element.android.features.roomdetailsedit.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the editor of the name and topic of the room the parent holds. */
class DefaultRoomDetailsEditEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node = parentNode.createNode<RoomDetailsEditNode>(buildContext)
}
