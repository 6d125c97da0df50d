package io.element.android.features.startchat.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the start of a chat under [parentNode]. */
class DefaultStartChatEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: StartChatFlowNode.Callback): Node =
        parentNode.createNode<StartChatFlowNode>(buildContext, listOf(callback))
}
