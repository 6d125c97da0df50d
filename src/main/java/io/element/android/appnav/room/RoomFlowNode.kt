/*
 * Opens a session room from its id or alias by swapping the root of a back stack that starts at
 * Loading. onBuilt picks the first step. An alias goes to the resolver node, whose callback runs
 * openRoom with the resolved id and servers. An id goes straight to openRoom, which asks the
 * client whether the room is joined and makes either the joined-room node or the join node the new
 * root. The join node's callback moves on to the joined room once joined, and a membership update
 * showing the user out of the room on screen closes the whole flow.
 */
package io.element.android.appnav.room

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.activeElement
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import dev.zacsweers.metro.Provider
import io.element.android.appnav.room.joined.JoinedRoomFlowNode
import io.element.android.features.joinroom.impl.DefaultJoinRoomEntryPoint
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.roomaliasresolver.impl.DefaultRoomAliasResolverEntryPoint
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverNode
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.room.RoomMembershipObserver
import io.element.android.libraries.matrix.api.room.alias.ResolvedRoomAlias
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * A room of the session, from its id or alias: an alias is resolved first; a room the user has
 * joined opens ([JoinedRoomFlowNode]), any other is offered to join. Once the user leaves the
 * room, the flow closes.
 */
class RoomFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val client: RustMatrixClient,
    private val joinRoomEntryPoint: DefaultJoinRoomEntryPoint,
    private val roomAliasResolverEntryPoint: DefaultRoomAliasResolverEntryPoint,
    private val membershipObserver: RoomMembershipObserver,
    @Suppress("unused") private val analyticsService: AnalyticsService,
) : ParentNode<RoomFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Loading, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * The room is given by id or alias. serverNames default to none and are handed to the join
     * screen, and initialElement, the room's root by default, is handed to the joined room's flow.
     */
    data class Inputs(
        val roomIdOrAlias: RoomIdOrAlias,
        val serverNames: List<String> = emptyList(),
        val initialElement: RoomNavigationTarget = RoomNavigationTarget.Root(),
    ) : NodeInputs

    /**
     * Targets are parcelled into the saved state map, so they carry ids and aliases as plain
     * strings, which are wrapped back into RoomId or RoomAlias when resolved.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Loading : NavTarget

        @Parcelize
        data class Resolving(val roomAlias: String) : NavTarget

        @Parcelize
        data class JoinRoom(val roomId: String, val serverNames: List<String>) : NavTarget

        @Parcelize
        data class JoinedRoom(val roomId: String) : NavTarget
    }

    /**
     * The inputs arrive as a plugin, and first() requires one to be present.
     */
    private val inputs = plugins<Inputs>().first()
    private val backstack get() = navModel as BackStack<NavTarget>

    override fun onBuilt() {
        super.onBuilt()
        // An id is looked up in a coroutine because openRoom suspends; until it returns, the stack
        // stays at Loading.
        when (val roomIdOrAlias = inputs.roomIdOrAlias) {
            is RoomIdOrAlias.Alias -> backstack.newRoot(NavTarget.Resolving(roomIdOrAlias.roomAlias.value))
            is RoomIdOrAlias.Id -> lifecycleScope.launch { openRoom(roomIdOrAlias.roomId, inputs.serverNames) }
        }
        // This runs for the node's lifetime in lifecycleScope, and currentRoomId is read again for
        // each update. Only an update for the room now shown, saying the user is no longer in it,
        // closes the flow.
        membershipObserver.updates
            .filter { it.roomId == currentRoomId() && !it.isUserInRoom }
            .onEach { navigateUp() }
            .launchIn(lifecycleScope)
    }

    private suspend fun openRoom(roomId: RoomId, serverNames: List<String>) {
        // Only whether the client has the room as joined matters, so the returned room is closed
        // at once by use. A null result sends the user to the join screen with the given servers.
        // newRoot replaces the whole stack, so back never returns to Loading or the resolver.
        val isJoined = client.getJoinedRoom(roomId)?.use { true } ?: false
        backstack.newRoot(if (isJoined) NavTarget.JoinedRoom(roomId.value) else NavTarget.JoinRoom(roomId.value, serverNames))
    }

    /**
     * While Loading or Resolving, the active element carries no id, so the input id is used
     * instead. For an alias input, no room id is known until the alias is resolved.
     */
    private fun currentRoomId(): RoomId? = when (val target = backstack.activeElement) {
        is NavTarget.JoinRoom -> RoomId(target.roomId)
        is NavTarget.JoinedRoom -> RoomId(target.roomId)
        else -> (inputs.roomIdOrAlias as? RoomIdOrAlias.Id)?.roomId
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Loading -> LoadingNode(buildContext, emptyList())
        is NavTarget.Resolving -> roomAliasResolverEntryPoint.createNode(
            parentNode = this,
            buildContext = buildContext,
            roomAlias = RoomAlias(navTarget.roomAlias),
            callback = RoomAliasResolverNode.Callback { data: ResolvedRoomAlias ->
                lifecycleScope.launch { openRoom(data.roomId, data.servers) }
            },
        )
        is NavTarget.JoinRoom -> joinRoomEntryPoint.createNode(
            parentNode = this,
            buildContext = buildContext,
            inputs = JoinRoomFlowNode.Inputs(RoomId(navTarget.roomId), inputs.roomIdOrAlias, navTarget.serverNames),
            callback = object : JoinRoomFlowNode.Callback {
                // After joining, the joined-room flow replaces the join screen as the only
                // element.
                override fun onRoomJoined(roomId: RoomId) = backstack.newRoot(NavTarget.JoinedRoom(roomId.value))

                // Forgetting the room leaves the whole room flow.
                override fun onForgetRoom(roomId: RoomId) = navigateUp()
            },
        )
        is NavTarget.JoinedRoom -> createNode<JoinedRoomFlowNode>(
            buildContext,
            listOf(JoinedRoomFlowNode.Inputs(RoomId(navTarget.roomId), inputs.initialElement)),
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }

    /** Shown while the room's membership is looked up. */
    class LoadingNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins = plugins)

    typealias MetroFactory = `RoomFlowNode$MetroFactory`
}
