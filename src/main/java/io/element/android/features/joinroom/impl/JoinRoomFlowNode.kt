/*
 * Hosts the flow of a room the user has not joined: a back stack that starts at the join screen,
 * with the decline-and-block screen pushed on top when the user chooses to block an inviter. The
 * node reads its Inputs from the plugins once and builds a single JoinRoomPresenter from them. The
 * root view then renders that presenter's state through JoinRoomView. Success reports from the
 * join view and from the accept/decline invite view go to every Callback plugin, so the parent
 * decides where the user goes next.
 */
package io.element.android.features.joinroom.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import dev.zacsweers.metro.Provider
import io.element.android.features.invite.api.InviteData
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import kotlinx.parcelize.Parcelize
import io.element.android.features.home.impl.`HomeFlowNode$resolve$1`
import io.element.android.features.home.impl.navigationStep

/**
 * A room the user is not in (opened from a link, a space or an invite): its join screen, and the
 * decline-and-block screen above it. Once the user is in the room, or has forgotten it, the
 * [Callback] takes over.
 */
class JoinRoomFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: JoinRoomPresenter.Factory,
    private val acceptDeclineInviteView: DefaultAcceptDeclineInviteView,
    private val declineAndBlockEntryPoint: DefaultDeclineAndBlockEntryPoint,
) : BaseFlowNode(
    BackStack(NavTarget.Root, buildContext.savedStateMap),
    buildContext,
    plugins,
    null,
    null,
    // Default overlay and permanent model.
    24,
) {
    /**
     * Which room to show and how to reach it. roomIdOrAlias defaults to the id itself, and
     * serverNames (empty by default) are handed to the presenter, which passes them on to the
     * knock request.
     */
    data class Inputs(
        val roomId: RoomId,
        val roomIdOrAlias: RoomIdOrAlias = RoomIdOrAlias.Id(roomId),
        val serverNames: List<String> = emptyList(),
    ) : NodeInputs

    /**
     * The parent supplies this as a plugin. Every Callback plugin found is called, so with none
     * registered a successful join or forget does not leave this flow.
     */
    interface Callback : Plugin {
        fun onRoomJoined(roomId: RoomId)
        fun onForgetRoom(roomId: RoomId)
    }

    /**
     * Back stack entries are Parcelable so the stack can be kept in the build context's saved
     * state map. DeclineInviteAndBlockUser carries everything needed to rebuild the InviteData,
     * since only the target itself is saved.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data class DeclineInviteAndBlockUser(val roomId: RoomId, val roomName: String, val isDm: Boolean) : NavTarget
    }

    /**
     * first() throws if the parent passed no Inputs plugin. This line must stay above the
     * presenter, because property initialisers run in order and the presenter reads inputs.
     */
    private val inputs = plugins<Inputs>().first()
    /**
     * There is one presenter for the node's lifetime, and RootView calls its present() on every
     * composition, so the presenter's remembered state lives in that composition.
     */
    private val presenter = presenterFactory.create(inputs.roomId, inputs.roomIdOrAlias, inputs.serverNames)

    /**
     * Builds the child node for a back stack entry. Any target other than the two declared ones
     * fails fast with an error.
     */
    override fun resolve(navTarget: Any, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> node(buildContext) { modifier -> RootView(modifier) }
        is NavTarget.DeclineInviteAndBlockUser -> declineAndBlockEntryPoint.createNode(
            this,
            buildContext,
            InviteData(navTarget.roomId, navTarget.roomName, navTarget.isDm),
            `HomeFlowNode$resolve$1`(this, 1),
        )
        else -> error("Unknown join room target $navTarget")
    }

    @Composable
    private fun RootView(modifier: Modifier) {
        // Any change to the presenter's snapshot state recomposes this view, so the view below
        // always gets the latest state.
        val state = presenter.present()
        // Joining and forgetting report inputs.roomId, while the invite view reports the id it
        // hands back. Decline-and-block does not decline here; it pushes the dedicated screen with
        // the invite's room, name and DM flag.
        JoinRoomView(
            state = state,
            onBackClick = { navigationStep(this, "navigateUp", 18) },
            onJoinSuccess = { plugins<Callback>().forEach { it.onRoomJoined(inputs.roomId) } },
            onForgetSuccess = { plugins<Callback>().forEach { it.onForgetRoom(inputs.roomId) } },
            onDeclineAndBlock = { invite -> backstack.push(NavTarget.DeclineInviteAndBlockUser(invite.roomId, invite.roomName, invite.isDm)) },
            acceptDeclineInviteView = {
                acceptDeclineInviteView.Render(
                    state = state.acceptDeclineInviteState,
                    onAcceptInviteSuccess = { roomId -> plugins<Callback>().forEach { it.onRoomJoined(roomId) } },
                    onDeclineInviteSuccess = { roomId -> plugins<Callback>().forEach { it.onForgetRoom(roomId) } },
                )
            },
            modifier = modifier,
        )
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun View(modifier: Modifier) {
        // Renders the back stack's active child. The cast only widens the typed back stack to the
        // NavModel<Any, BackStack.State> shape that Children takes.
        Children(navModel = backstack as NavModel<Any, BackStack.State>, modifier = modifier)
    }

    /**
     * The graph's factory of this node: three providers, read by the node factories in that order
     * (presenter factory, accept/decline view, decline-and-block entry point). The graphs also
     * use the same holder for other nodes' three providers.
     */
    class MetroFactory(
        @JvmField val presenterFactory: Provider<*>,
        @JvmField val acceptDeclineInviteView: Provider<*>,
        @JvmField val declineAndBlockEntryPoint: Provider<*>,
    ) {
        /**
         * The static create lets graph code build the holder without a constructor call. It only
         * stores the three providers and resolves none of them.
         */
        companion object {
            @JvmStatic
            fun create(presenterFactory: Provider<*>, acceptDeclineInviteView: Provider<*>, declineAndBlockEntryPoint: Provider<*>) =
                MetroFactory(presenterFactory, acceptDeclineInviteView, declineAndBlockEntryPoint)
        }
    }
}
