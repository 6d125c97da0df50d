/*
 * Builds the room directory node as a child of the given parent node.
 */
package io.element.android.features.roomdirectory.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryNode
import io.element.android.libraries.architecture.createNode

/** Opens the public room directory ([RoomDirectoryNode]); [callback] gets the room picked. */
class DefaultRoomDirectoryEntryPoint {
    /**
     * The callback is passed as the node's plugin list, which is where RoomDirectoryNode looks for
     * it when a result is clicked.
     */
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: RoomDirectoryNode.Callback): Node =
        parentNode.createNode<RoomDirectoryNode>(buildContext, listOf(callback))
}
