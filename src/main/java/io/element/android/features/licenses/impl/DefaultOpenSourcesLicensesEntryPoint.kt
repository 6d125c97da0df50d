package io.element.android.features.licenses.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the open source licences under [parentNode]. */
class DefaultOpenSourcesLicensesEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<DependenciesFlowNode>(buildContext)
}
