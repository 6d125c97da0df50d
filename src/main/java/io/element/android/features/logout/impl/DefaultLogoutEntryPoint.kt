package io.element.android.features.logout.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the sign-out flow of the session (from the settings): the recovery key can be entered first. */
class DefaultLogoutEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node {
        return parentNode.createNode<LogoutFlowNode>(buildContext)
    }

    /** The graph's factory of the entry point, which needs nothing: each call makes a new one. */
    class MetroFactory : Factory<DefaultLogoutEntryPoint> {
        override fun invoke() = DefaultLogoutEntryPoint()
    }
}
