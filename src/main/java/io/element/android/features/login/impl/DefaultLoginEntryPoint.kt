package io.element.android.features.login.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the sign-in flow. */
class DefaultLoginEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node {
        return parentNode.createNode<LoginFlowNode>(buildContext)
    }
}
