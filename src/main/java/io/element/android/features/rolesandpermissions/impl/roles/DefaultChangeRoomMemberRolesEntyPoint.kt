package io.element.android.features.rolesandpermissions.impl.roles

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/** Opens the choice of who holds a role in [room], from outside that room's screens. */
class DefaultChangeRoomMemberRolesEntyPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, room: JoinedRustRoom, role: RoomMemberRole): Node =
        parentNode.createNode<ChangeRoomMemberRolesRootNode>(buildContext, listOf(ChangeRoomMemberRolesRootNode.Inputs(room, role)))
}
