package io.element.android.features.linknewdevice.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the flow linking a new device to the account; [callback] hears when it is over. */
class DefaultLinkNewDeviceEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: LinkNewDeviceFlowNode.Callback): Node =
        parentNode.createNode<LinkNewDeviceFlowNode>(buildContext, listOf(callback))

    /** The graph's form of the factory (its class is `DefaultLinkNewDeviceEntryPoint$MetroFactory`). */
    typealias MetroFactory = `DefaultLinkNewDeviceEntryPoint$MetroFactory`
}

/** Builds the entry point, which needs nothing. */
class `DefaultLinkNewDeviceEntryPoint$MetroFactory` : dev.zacsweers.metro.internal.Factory<DefaultLinkNewDeviceEntryPoint> {
    override fun invoke() = DefaultLinkNewDeviceEntryPoint()
}
