package io.element.android.features.joinroom.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the join screen of the room its inputs name under [parentNode]. */
class DefaultJoinRoomEntryPoint {
    fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        inputs: JoinRoomFlowNode.Inputs,
        callback: JoinRoomFlowNode.Callback,
    ): Node = parentNode.createNode<JoinRoomFlowNode>(buildContext, listOf(inputs, callback))

    /** The graph's factory of the entry point, which needs nothing. */
    class MetroFactory : Factory<DefaultJoinRoomEntryPoint> {
        override fun invoke() = DefaultJoinRoomEntryPoint()
    }
}
