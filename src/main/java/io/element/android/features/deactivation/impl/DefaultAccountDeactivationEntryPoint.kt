/*
 * Lets other features open the deactivation screen as a child of a given node.
 */
package io.element.android.features.deactivation.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the account deactivation screen (from the settings). */
class DefaultAccountDeactivationEntryPoint {
    /**
     * Passes no plugins; the node needs only its build context.
     */
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<AccountDeactivationNode>(buildContext)
}
