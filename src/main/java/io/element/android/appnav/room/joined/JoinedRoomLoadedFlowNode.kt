/*
 * Hosts the screens of one loaded joined room on a back stack that starts at Messages. A room
 * graph made from the room supplies the node factories that this node's children are created from.
 * For Messages, resolve picks the space screen or the timeline. The timeline's callback pushes
 * room details or forwarding through openRoomDetails and forwardEvent. A lifecycle observer
 * registers the room as active and announces it to the navigation state on create, then undoes
 * both in reverse order on destroy.
 */
package io.element.android.appnav.room.joined

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.room.RoomNavigationTarget
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint
import io.element.android.features.messages.impl.MessagesFlowNode
import io.element.android.features.roomdetails.impl.DefaultRoomDetailsEntryPoint
import io.element.android.features.space.impl.DefaultSpaceEntryPoint
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService
import io.element.android.x.di.DefaultRoomGraphFactory
import io.element.android.x.di.RoomGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

/**
 * The screens of a loaded joined room: its timeline (or the space screen for a space), its
 * details, and the forwarding of one of its events. The room graph built for the room knows
 * the nodes of these screens; while the node lives the room is the session's active room and
 * the navigation state points at it.
 */
class JoinedRoomLoadedFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val messagesEntryPoint: DefaultMessagesEntryPoint,
    private val roomDetailsEntryPoint: DefaultRoomDetailsEntryPoint,
    private val spaceEntryPoint: DefaultSpaceEntryPoint,
    private val forwardEntryPoint: DefaultForwardEntryPoint,
    private val appNavigationStateService: DefaultAppNavigationStateService,
    @Suppress("unused") private val sessionCoroutineScope: CoroutineScope,
    @Suppress("unused") private val matrixClient: RustMatrixClient,
    private val activeRoomsHolder: DefaultActiveRoomsHolder,
    @Suppress("unused") private val analyticsService: AnalyticsService,
    roomGraphFactory: DefaultRoomGraphFactory,
) : ParentNode<JoinedRoomLoadedFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Messages, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
), NodeFactoriesBindings {
    /**
     * The parent flow passes the room in already loaded, so the screens can be built without
     * waiting for it.
     */
    data class Inputs(
        val room: JoinedRustRoom,
        val initialElement: RoomNavigationTarget,
    ) : NodeInputs

    /**
     * Targets are parcelled for the saved state; the forwarded event's id is kept as a string and
     * wrapped back into an EventId when resolved.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Messages : NavTarget

        @Parcelize
        data object RoomDetails : NavTarget

        @Parcelize
        data class ForwardEvent(val eventId: String) : NavTarget
    }

    private val inputs = plugins<Inputs>().first()
    /**
     * The graph is made from the room once, when the node is constructed, so every screen of this
     * node shares one room graph.
     */
    private val roomGraph: RoomGraph = roomGraphFactory.create(inputs.room, inputs.room)
    private val backstack get() = navModel as BackStack<NavTarget>

    /**
     * Child nodes created under this node look up their factories here, so they are built with the
     * room graph's bindings.
     */
    override fun nodeFactories(): Map<KClass<*>, Any> = roomGraph.nodeFactories()

    override fun onBuilt() {
        super.onBuilt()
        // The observer is added after super.onBuilt. An observer added late still receives the
        // onCreate it missed, so the room is registered either way.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                activeRoomsHolder.addRoom(inputs.room)
                // The node's id is passed so that onLeavingRoom on destroy refers to the same
                // navigation entry.
                appNavigationStateService.onNavigateToRoom(id, inputs.room.roomId)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // This undoes onCreate in reverse order: first the navigation state, then the
                // active room entry, which is found by session and room id.
                appNavigationStateService.onLeavingRoom(id)
                activeRoomsHolder.removeRoom(inputs.room.sessionId, inputs.room.roomId)
            }
        })
    }

    /**
     * Room details are pushed on top of the current screen, so back returns to it.
     */
    fun openRoomDetails() = backstack.push(NavTarget.RoomDetails)

    fun forwardEvent(eventId: EventId) = backstack.push(NavTarget.ForwardEvent(eventId.value))

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // Whether the room is a space is read from its info each time Messages is resolved. The
        // space callback needs a LoggedInFlowNode among this node's ancestors, and first() throws
        // if there is none.
        NavTarget.Messages -> if (inputs.room.info().isSpace) {
            // A room picked in the space opens over the space, on the session's flow.
            spaceEntryPoint.createNode(this, buildContext, SpaceFlowNode.Callback { roomId ->
                generateSequence(parent) { it.parent }.filterIsInstance<LoggedInFlowNode>().first().backstack.push(LoggedInFlowNode.NavTarget.Room(roomId))
            })
        } else {
            // The timeline's callback routes its requests to this node's own stack.
            messagesEntryPoint.createNode(
                this,
                buildContext,
                listOf(object : MessagesFlowNode.Callback {
                    override fun navigateToRoomDetails() = openRoomDetails()

                    // The node's method is called by its qualified name because, inside the
                    // object, the bare name refers to this override, which would then call itself.
                    override fun forwardEvent(eventId: EventId) = this@JoinedRoomLoadedFlowNode.forwardEvent(eventId)
                }),
            )
        }
        NavTarget.RoomDetails -> roomDetailsEntryPoint.createNode(this, buildContext)
        is NavTarget.ForwardEvent -> forwardEntryPoint.createNode(
            parentNode = this,
            buildContext = buildContext,
            params = DefaultForwardEntryPoint.Params(EventId(navTarget.eventId)),
            callback = object : DefaultForwardEntryPoint.Callback {
                // Once forwarding is done, the forward screen is popped and the screen under it
                // shows again.
                override fun onForwardDone(roomIds: List<RoomId>) {
                    backstack.pop()
                }
            },
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
