package io.element.android.features.space.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import dev.zacsweers.metro.Provider
import io.element.android.features.createroom.impl.CreateRoomFlowNode
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.space.impl.addroom.AddRoomToSpaceNode
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.leave.LeaveSpaceNode
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

/**
 * The screens of the space [room]: its room list, adding existing rooms to it or creating one in
 * it, its settings, and leaving it (after choosing new owners when the user is its last one). The
 * space's own graph (built here for the space's room list) gives the nodes of these screens.
 * Opening a room of the space is the parent's job, through [Callback].
 */
class SpaceFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val room: JoinedRustRoom,
    private val spaceService: RustSpaceService,
    graphFactory: SpaceFlowGraph.Factory,
    private val createRoomEntryPoint: DefaultCreateRoomEntryPoint,
    private val changeRoomMemberRolesEntryPoint: DefaultChangeRoomMemberRolesEntyPoint,
    @Suppress("unused") private val sessionCoroutineScope: CoroutineScope,
) : ParentNode<SpaceFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
), NodeFactoriesBindings {
    fun interface Callback : Plugin {
        fun navigateToRoom(roomId: RoomId)
    }

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data object CreateRoom : NavTarget

        @Parcelize
        data object Settings : NavTarget

        @Parcelize
        data object AddRooms : NavTarget

        @Parcelize
        data object ChangeOwners : NavTarget

        @Parcelize
        data object LeaveSpace : NavTarget
    }

    private val graph: SpaceFlowGraph = graphFactory.create(spaceService.spaceRoomList(room.roomId))
    private val backstack get() = navModel as BackStack<NavTarget>

    override fun nodeFactories(): Map<KClass<*>, Any> = graph.nodeFactories()

    fun leaveSpace() = backstack.push(NavTarget.LeaveSpace)

    private fun navigateToRoom(roomId: RoomId) = plugins<Callback>().forEach { it.navigateToRoom(roomId) }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<SpaceNode>(buildContext, listOf(object : SpaceNode.Callback {
            override fun navigateToRoom(roomId: RoomId) = this@SpaceFlowNode.navigateToRoom(roomId)

            override fun navigateToSpaceSettings() = backstack.push(NavTarget.Settings)

            override fun startLeaveSpaceFlow() = leaveSpace()

            override fun navigateToAddRooms() = backstack.push(NavTarget.AddRooms)

            override fun navigateToCreateRoom() = backstack.push(NavTarget.CreateRoom)
        }))
        // A room created from the space is put in it.
        NavTarget.CreateRoom -> createRoomEntryPoint.createNode(this, buildContext, false, CreateRoomFlowNode.Callback { roomId ->
            spaceService.spaceRoomList(room.roomId).addChild(roomId)
            backstack.pop()
            navigateToRoom(roomId)
        })
        NavTarget.AddRooms -> createNode<AddRoomToSpaceNode>(buildContext)
        NavTarget.Settings -> createNode<SpaceSettingsFlowNode>(buildContext, listOf(SpaceSettingsFlowNode.Callback { leaveSpace() }))
        // The space's last owner hands it over (makes others admins) before leaving it.
        NavTarget.ChangeOwners -> changeRoomMemberRolesEntryPoint.createNode(this, buildContext, room, RoomMemberRole.Admin)
        NavTarget.LeaveSpace -> createNode<LeaveSpaceNode>(buildContext, listOf(object : LeaveSpaceNode.Callback {
            override fun onCancel() {
                backstack.pop()
            }

            override fun onChooseOwners() = backstack.push(NavTarget.ChangeOwners)

            override fun onLeft() = navigateUp().let { }
        }))
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }

    /** The graph's factory of this node: the providers of its dependencies, in constructor order. */
    class MetroFactory(
        val room: Provider<*>,
        val spaceService: Provider<*>,
        val graphFactory: Provider<*>,
        val createRoomEntryPoint: Provider<*>,
        val changeRoomMemberRolesEntryPoint: Provider<*>,
        val sessionCoroutineScope: Provider<*>,
    ) {
        companion object {
            /**
             * The minifier merged the profile editor presenter's generated factory into this one:
             * the graph builds `EditUserProfilePresenter.Factory.Impl` from its result. The editor
             * reads only the session's client, so the client's provider is what it gets; the
             * picker, media and permission providers are not used by it.
             */
            @JvmStatic
            fun create(
                matrixClient: Provider<*>,
                @Suppress("UNUSED_PARAMETER") picker: Any?,
                @Suppress("UNUSED_PARAMETER") mediaPreProcessor: Any?,
                @Suppress("UNUSED_PARAMETER") temporaryUriDeleter: Any?,
                @Suppress("UNUSED_PARAMETER") mediaOptimizationConfig: Any?,
                @Suppress("UNUSED_PARAMETER") permissionsPresenterFactory: Any?,
            ): Provider<*> = matrixClient
        }
    }
}
