/*
 * Hosts the space screen as a navigation node. Each composition of View asks the presenter for the
 * current SpaceState, draws SpaceView from it and renders the accept/decline invite view from the
 * state's invite part. No navigation happens here: each user action is forwarded to every Callback
 * plugin attached to the node.
 */
package io.element.android.features.space.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList

/**
 * The space screen of [spaceRoomList]'s space. Where it leads (a room, the settings, leaving) is
 * the parent's job, through [Callback]; an accepted invite opens its room.
 */
class SpaceNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: SpacePresenter,
    private val matrixClient: RustMatrixClient,
    private val spaceRoomList: RustSpaceRoomList,
    private val acceptDeclineInviteView: DefaultAcceptDeclineInviteView,
) : Node(buildContext, plugins = plugins) {
    /**
     * The parent implements this and attaches it to the node as a plugin. When the matching screen
     * action fires, the method is called once on each attached callback.
     */
    interface Callback : Plugin {
        fun navigateToRoom(roomId: RoomId)

        fun navigateToSpaceSettings()

        fun startLeaveSpaceFlow()

        fun navigateToAddRooms()

        fun navigateToCreateRoom()
    }

    /**
     * This is looked up on each click rather than stored, so the callbacks attached at that moment
     * are used. With none attached, a click does nothing.
     */
    private fun callbacks() = plugins<Callback>()

    @Composable
    override fun View(modifier: Modifier) {
        // The presenter runs inside this composition, so each new state it produces recomposes the
        // whole screen.
        val state = presenter.present()
        SpaceView(
            state = state,
            onBackClick = ::navigateUp,
            onRoomClick = { room -> callbacks().forEach { it.navigateToRoom(room.roomId) } },
            onSettingsClick = { callbacks().forEach { it.navigateToSpaceSettings() } },
            onLeaveSpaceClick = { callbacks().forEach { it.startLeaveSpaceFlow() } },
            onAddRoomsClick = { callbacks().forEach { it.navigateToAddRooms() } },
            onCreateRoomClick = { callbacks().forEach { it.navigateToCreateRoom() } },
            modifier = modifier,
        )
        // After an invite is accepted, the callbacks navigate to that room's id. A successful
        // decline needs no navigation, so the screen stays as it is.
        acceptDeclineInviteView.Render(
            state = state.acceptDeclineInviteState,
            onAcceptInviteSuccess = { roomId -> callbacks().forEach { it.navigateToRoom(roomId) } },
            onDeclineInviteSuccess = {},
        )
    }
}
