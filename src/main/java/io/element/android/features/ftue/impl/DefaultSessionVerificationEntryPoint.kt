package io.element.android.features.ftue.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode
import io.element.android.libraries.architecture.createNode

/** Opens the verification of this session (choose how, then verify), outside the first run too. */
class DefaultSessionVerificationEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: FtueSessionVerificationFlowNode.Callback): Node =
        parentNode.createNode<FtueSessionVerificationFlowNode>(buildContext, listOf<Plugin>(callback))
}
