package io.element.android.features.signedout.impl

import dev.zacsweers.metro.internal.Factory
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.SessionId

/** Opens the signed-out screen of [SessionId]. */
class DefaultSignedOutEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, sessionId: SessionId): Node {
        return parentNode.createNode<SignedOutFlowNode>(buildContext, listOf(SignedOutFlowNode.Inputs(sessionId)))
    }

    /** Hands out a new entry point on each call. */
    class MetroFactory : Factory<DefaultSignedOutEntryPoint> {
        override fun invoke() = DefaultSignedOutEntryPoint()
    }
}
