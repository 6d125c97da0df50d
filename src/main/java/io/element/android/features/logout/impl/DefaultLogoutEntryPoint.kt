package io.element.android.features.logout.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the sign-out flow of the session (from the settings): the recovery key can be entered first. */
class DefaultLogoutEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node {
        return parentNode.createNode<LogoutFlowNode>(buildContext)
    }
}
