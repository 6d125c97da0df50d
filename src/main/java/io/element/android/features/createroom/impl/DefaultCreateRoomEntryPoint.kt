package io.element.android.features.createroom.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the creation of a room (or of a space) under [parentNode]. */
class DefaultCreateRoomEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, isSpace: Boolean, callback: CreateRoomFlowNode.Callback): Node =
        parentNode.createNode<CreateRoomFlowNode>(buildContext, listOf(CreateRoomFlowNode.Inputs(isSpace), callback))

    /** The graph's factory of the entry point. */
    class MetroFactory : Factory<DefaultCreateRoomEntryPoint> {
        override fun invoke() = DefaultCreateRoomEntryPoint()
    }
}
