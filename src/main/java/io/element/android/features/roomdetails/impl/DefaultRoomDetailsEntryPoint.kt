package io.element.android.features.roomdetails.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the details of the room the parent holds, under [parentNode]. */
class DefaultRoomDetailsEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, plugins: List<Plugin> = emptyList()): Node =
        parentNode.createNode<RoomDetailsFlowNode>(buildContext, plugins)

    /** The graph's factory of the entry point, which needs nothing. */
    class MetroFactory : Factory<DefaultRoomDetailsEntryPoint> {
        override fun invoke() = DefaultRoomDetailsEntryPoint()
    }
}
