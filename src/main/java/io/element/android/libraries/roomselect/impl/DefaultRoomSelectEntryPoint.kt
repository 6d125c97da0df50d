/*
 * Builds a RoomSelectNode under the parent node. The mode and the optional session go in as an
 * Inputs plugin, and the callback goes in as a second plugin; the node reads both back through
 * plugins().
 */
package io.element.android.libraries.roomselect.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.SessionId

/** Opens the room picker under [parentNode]. */
class DefaultRoomSelectEntryPoint {
    /**
     * A null sessionId makes the presenter use the most recently used stored session.
     */
    fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        mode: RoomSelectMode,
        callback: RoomSelectNode.Callback,
        sessionId: SessionId? = null,
    ): Node = parentNode.createNode<RoomSelectNode>(buildContext, listOf(RoomSelectNode.Inputs(mode, sessionId), callback))
}
