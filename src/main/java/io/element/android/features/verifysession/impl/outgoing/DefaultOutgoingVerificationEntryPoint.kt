package io.element.android.features.verifysession.impl.outgoing

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the verification of this session from another session of the account. */
class DefaultOutgoingVerificationEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: OutgoingVerificationNode.Callback): Node =
        parentNode.createNode<OutgoingVerificationNode>(buildContext, listOf(callback))
}
