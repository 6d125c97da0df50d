/*
 * Hosts the role screen for one room outside that room's own flow, as a back stack with a single
 * target. The node reads its Inputs from the plugins and builds a room graph for that room.
 * Through NodeFactoriesBindings it exposes that graph's node factories, from which resolve creates
 * ChangeRolesNode for the requested role. View renders whatever child the back stack holds.
 */
package io.element.android.features.rolesandpermissions.impl.roles

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.x.di.DefaultRoomGraphFactory
import kotlinx.parcelize.Parcelize

/**
 * Changing who holds a role in a room from outside the room's screens: builds the room's graph
 * (so the role screen gets that room) and shows the role screen in it.
 */
class ChangeRoomMemberRolesRootNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    roomGraphFactory: DefaultRoomGraphFactory,
) : ParentNode<ChangeRoomMemberRolesRootNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Roles, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
), NodeFactoriesBindings {
    /**
     * Passed in as a plugin. The room feeds the room graph, and the role is forwarded unchanged to
     * ChangeRolesNode.
     */
    data class Inputs(val room: JoinedRustRoom, val role: RoomMemberRole) : NodeInputs

    sealed interface NavTarget : android.os.Parcelable {
        @Parcelize data object Roles : NavTarget
    }

    /**
     * first() throws NoSuchElementException when no Inputs plugin was given, so the node cannot be
     * built without one; DefaultChangeRoomMemberRolesEntyPoint passes one.
     */
    private val inputs = plugins.filterIsInstance<Inputs>().first()
    /**
     * Built once, when the node is constructed, with the same room for both arguments.
     */
    private val roomGraph = roomGraphFactory.create(inputs.room, inputs.room)

    /**
     * Gives createNode the room graph's factories, so the child is built from this graph.
     */
    override fun nodeFactories() = roomGraph.nodeFactories()

    /**
     * Roles is the only target, so every resolve builds the role screen for the input role.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node =
        createNode<ChangeRolesNode>(buildContext, listOf(ChangeRolesNode.Inputs(inputs.role)))

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
