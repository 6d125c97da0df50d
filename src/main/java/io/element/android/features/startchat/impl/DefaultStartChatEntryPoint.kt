package io.element.android.features.startchat.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the start of a chat under [parentNode]. */
class DefaultStartChatEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: StartChatFlowNode.Callback): Node =
        parentNode.createNode<StartChatFlowNode>(buildContext, listOf(callback))

    /** The graph's factory of the entry point, which needs nothing. */
    class MetroFactory : Factory<DefaultStartChatEntryPoint> {
        override fun invoke() = DefaultStartChatEntryPoint()
    }
}
