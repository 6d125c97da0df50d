package io.element.android.features.licenses.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the open source licences under [parentNode]. */
class DefaultOpenSourcesLicensesEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<DependenciesFlowNode>(buildContext)

    /** The graph's factory of the entry point, which needs nothing: each call makes a new one. */
    class MetroFactory : Factory<DefaultOpenSourcesLicensesEntryPoint> {
        override fun invoke() = DefaultOpenSourcesLicensesEntryPoint()
    }
}
