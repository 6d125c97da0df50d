package io.element.android.libraries.accountselect.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the account chooser when a link could go to more than one session (the root flow holds it). */
class DefaultAccountSelectEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: AccountSelectNode.Callback): Node =
        parentNode.createNode<AccountSelectNode>(buildContext, listOf(callback))
}
