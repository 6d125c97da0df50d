/*
 * Creates the incoming verification node under the given parent. The request, wrapped as
 * IncomingVerificationNode.Inputs, and the callback travel together in the plugin list, which the
 * node later filters by type.
 */
package io.element.android.features.verifysession.impl.incoming

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails

/** Opens the screen answering a verification request of another session. */
class DefaultIncomingVerificationEntryPoint {
    fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        request: SessionVerificationRequestDetails,
        callback: IncomingVerificationNode.Callback,
    ): Node = parentNode.createNode<IncomingVerificationNode>(buildContext, listOf(IncomingVerificationNode.Inputs(request), callback))
}
