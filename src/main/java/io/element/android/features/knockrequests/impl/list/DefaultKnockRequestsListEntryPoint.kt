/*
 * Builds the requests-to-join screen as a child of the given parent node, letting the parent's
 * createNode pick the node class.
 */
package io.element.android.features.knockrequests.impl.list

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the room's requests to join under [parentNode]. */
class DefaultKnockRequestsListEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<KnockRequestsListNode>(buildContext)
}
