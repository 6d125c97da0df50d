/*
 * Builds the troubleshooting screen's node as a child of the given parent, through the
 * architecture library's createNode helper.
 */
package io.element.android.libraries.troubleshoot.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the notification troubleshooting screen. */
class DefaultNotificationTroubleShootEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<TroubleshootNotificationsNode>(buildContext)
}
