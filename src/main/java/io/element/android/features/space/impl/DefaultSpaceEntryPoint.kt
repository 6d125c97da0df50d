package io.element.android.features.space.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the screens of the space that [parentNode]'s room graph holds ([SpaceFlowNode]). */
class DefaultSpaceEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node = parentNode.createNode<SpaceFlowNode>(buildContext)

    /** The graph's factory of the entry point. */
    class MetroFactory : Factory<DefaultSpaceEntryPoint> {
        override fun invoke() = DefaultSpaceEntryPoint()
    }
}
