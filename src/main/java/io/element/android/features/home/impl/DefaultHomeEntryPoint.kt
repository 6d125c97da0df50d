package io.element.android.features.home.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.home.api.HomeEntryPoint
import io.element.android.libraries.architecture.createNode

/**
 * Opens the home under [parentNode]. The home hands what it cannot open itself to [callback]: by
 * default the parent, which then has to be a [HomeEntryPoint.Callback].
 */
class DefaultHomeEntryPoint : HomeEntryPoint {
    fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        callback: HomeEntryPoint.Callback = parentNode as? HomeEntryPoint.Callback
            ?: error("${parentNode::class.java.simpleName} gives the home no callback"),
    ): Node = parentNode.createNode<HomeFlowNode>(buildContext, listOf(callback))

    /** The graph's factory of the entry point, which needs nothing. */
    class MetroFactory : Factory<DefaultHomeEntryPoint> {
        override fun invoke() = DefaultHomeEntryPoint()
    }
}
