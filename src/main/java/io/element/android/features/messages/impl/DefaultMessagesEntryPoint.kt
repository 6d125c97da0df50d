package io.element.android.features.messages.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the messages of the room that [parentNode]'s room graph holds ([MessagesFlowNode]). */
class DefaultMessagesEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, plugins: List<Plugin> = emptyList()): Node =
        parentNode.createNode<MessagesFlowNode>(buildContext, plugins)

    /** The graph's factory of the entry point. */
    class MetroFactory : Factory<DefaultMessagesEntryPoint> {
        override fun invoke() = DefaultMessagesEntryPoint()
    }
}
