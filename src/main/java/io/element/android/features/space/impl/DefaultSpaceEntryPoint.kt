package io.element.android.features.space.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the screens of the space that [parentNode]'s room graph holds ([SpaceFlowNode]); a room of the space opens through [callback]. */
class DefaultSpaceEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: SpaceFlowNode.Callback): Node =
        parentNode.createNode<SpaceFlowNode>(buildContext, listOf(callback))

    /** The graph's factory of the entry point. */
    class MetroFactory : Factory<DefaultSpaceEntryPoint> {
        override fun invoke() = DefaultSpaceEntryPoint()
    }
}
