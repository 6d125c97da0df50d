package io.element.android.features.ftue.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the first-run flow of the session ([FtueFlowNode]). */
class DefaultFtueEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<FtueFlowNode>(buildContext)

    /** The graph's form of the factory (its class is `DefaultFtueEntryPoint$MetroFactory`). */
    typealias MetroFactory = `DefaultFtueEntryPoint$MetroFactory`
}
