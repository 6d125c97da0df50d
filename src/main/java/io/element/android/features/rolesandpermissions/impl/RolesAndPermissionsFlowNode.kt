/*
 * Moves between a room's roles and permissions screens using a back stack that starts at the
 * summary. The summary's callback pushes either a role's member chooser or the permissions editor.
 * Each target is resolved to its child node when it reaches the stack, and Children draws the top
 * one. The BackStack handles back navigation and restores itself from the build context's saved
 * state map.
 */
package io.element.android.features.rolesandpermissions.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsNode
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesNode
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsNode
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.parcelize.Parcelize

/** A room's roles and permissions: the summary, the members of a role, the permissions. */
class RolesAndPermissionsFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    @Suppress("unused") private val room: JoinedRustRoom,
) : ParentNode<RolesAndPermissionsFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Targets are Parcelable so the stack can be saved into and restored from the saved state map;
     * Role carries the role to edit.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize data object Root : NavTarget
        @Parcelize data class Role(val role: RoomMemberRole) : NavTarget
        @Parcelize data object Permissions : NavTarget
    }

    /**
     * navModel is typed by the base class; this cast gives push its NavTarget type.
     */
    @Suppress("UNCHECKED_CAST")
    private val backstack = navModel as BackStack<NavTarget>

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<RolesAndPermissionsNode>(buildContext, listOf(object : RolesAndPermissionsNode.Callback {
            override fun openRole(role: RoomMemberRole) = backstack.push(NavTarget.Role(role))
            override fun openPermissions() = backstack.push(NavTarget.Permissions)
        }))
        is NavTarget.Role -> createNode<ChangeRolesNode>(buildContext, listOf(ChangeRolesNode.Inputs(navTarget.role)))
        NavTarget.Permissions -> createNode<ChangeRoomPermissionsNode>(buildContext)
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
