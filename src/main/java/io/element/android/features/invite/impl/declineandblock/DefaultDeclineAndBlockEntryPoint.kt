package io.element.android.features.invite.impl.declineandblock

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.features.invite.api.InviteData
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomId

/** Opens the decline-and-block screen for an invite, under [parentNode]. */
class DefaultDeclineAndBlockEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, inviteData: InviteData, callback: DeclineAndBlockNode.Callback): Node =
        parentNode.createNode<DeclineAndBlockNode>(buildContext, listOf(DeclineAndBlockNode.Inputs(inviteData), callback))

    /** The invite to [roomId], named on the screen by its id. */
    fun createNode(parentNode: Node, buildContext: BuildContext, roomId: RoomId, callback: DeclineAndBlockNode.Callback): Node =
        createNode(parentNode, buildContext, InviteData(roomId, roomId.value, isDm = false), callback)
}
