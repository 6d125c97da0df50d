package io.element.android.features.rolesandpermissions.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the roles and permissions of the room whose graph the parent belongs to. */
class DefaultRolesAndPermissionsEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<RolesAndPermissionsFlowNode>(buildContext)
}
