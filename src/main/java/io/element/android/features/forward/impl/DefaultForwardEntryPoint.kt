package io.element.android.features.forward.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId

/**
 * Opens the forwarding of one event of the current room: the user picks the rooms, the event is
 * forwarded to them, and [Callback.onForwardDone] gets the rooms it went to.
 */
class DefaultForwardEntryPoint {
    data class Params(val eventId: EventId) : NodeInputs

    interface Callback : Plugin {
        fun onForwardDone(roomIds: List<RoomId>)
    }

    fun createNode(parentNode: Node, buildContext: BuildContext, params: Params, callback: Callback): Node =
        parentNode.createNode<ForwardMessagesNode>(buildContext, listOf(params, callback))

    typealias MetroFactory = `DefaultForwardEntryPoint$MetroFactory`
}
