package io.element.android.libraries.troubleshoot.impl.history

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.createNode

/** Opens the push history screen; [callback] is the plugin the screen reports its end to. */
class DefaultPushHistoryEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: Plugin): Node =
        parentNode.createNode<PushHistoryNode>(buildContext, listOf(callback))
}
