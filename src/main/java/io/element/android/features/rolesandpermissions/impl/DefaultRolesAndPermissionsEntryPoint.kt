package io.element.android.features.rolesandpermissions.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the roles and permissions of the room whose graph the parent belongs to. */
class DefaultRolesAndPermissionsEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node =
        parentNode.createNode<RolesAndPermissionsFlowNode>(buildContext)

    /** The graph's factory: the entry point has no dependency; each call makes a new one. */
    class MetroFactory : Factory<Any> {
        override fun invoke(): Any = DefaultRolesAndPermissionsEntryPoint()
    }
}
