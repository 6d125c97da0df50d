package io.element.android.features.poll.impl.history

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the poll history of the current room. */
class DefaultPollHistoryEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<PollHistoryFlowNode>(buildContext)

    /** The graph's factory of the entry point (it needs nothing); every call makes a new one. */
    class MetroFactory : Factory<DefaultPollHistoryEntryPoint> {
        override fun invoke(): DefaultPollHistoryEntryPoint = DefaultPollHistoryEntryPoint()
    }
}
