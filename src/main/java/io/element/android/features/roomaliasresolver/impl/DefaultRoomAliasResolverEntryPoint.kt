/*
 * Creates RoomAliasResolverNode as a child of parentNode. The alias goes in wrapped in Inputs, and
 * the caller's callback goes in the same plugin list, which the node searches by type.
 */
package io.element.android.features.roomaliasresolver.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomAlias

/** Opens the resolution of [RoomAlias] to its room ([RoomAliasResolverNode]). */
class DefaultRoomAliasResolverEntryPoint {
    fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        roomAlias: RoomAlias,
        callback: RoomAliasResolverNode.Callback,
    ): Node = parentNode.createNode<RoomAliasResolverNode>(buildContext, listOf(RoomAliasResolverNode.Inputs(roomAlias), callback))
}
