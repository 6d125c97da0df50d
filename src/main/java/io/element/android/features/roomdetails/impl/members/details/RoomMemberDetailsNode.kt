/*
 * Shows one room member's profile screen. The node reads the member's user id from its Inputs
 * plugin, builds a presenter for that id and renders the presenter's state with UserProfileView.
 * The view's actions take one of three routes: back into the presenter through the state's event
 * sink, to the permalink builder for sharing, or out to every Callback plugin the parent attached.
 * Starting a DM clears the presenter's pending DM and secret chat state before the callbacks are
 * asked to navigate.
 */
package io.element.android.features.roomdetails.impl.members.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer
import io.element.android.features.roomdetails.impl.di.`RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1`
import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.shared.UserProfileView
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.permalink.shareUser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.services.analytics.api.AnalyticsService

/**
 * A member of [room], seen from the room's details: the member's profile (the user its [Inputs]
 * name), to share, block, or open the direct chat with. Where the screen leads is the parent's job,
 * through [Callback].
 */
class RoomMemberDetailsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val analyticsService: AnalyticsService,
    private val permalinkBuilder: DefaultPermalinkBuilder,
    private val room: JoinedRustRoom,
    presenterFactory: `RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1`,
    private val leaveRoomPresenter: Presenter<*>,
    private val leaveRoomRenderer: InternalLeaveRoomRenderer,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val userId: UserId) : NodeInputs

    interface Callback : Plugin {
        fun openAvatarPreview(username: String, avatarUrl: String)

        /** The direct chat with the member, opened or created. */
        fun navigateToRoom(roomId: RoomId)
    }

    /**
     * Throws while the node is built if no Inputs plugin was passed, because first() fails on an
     * empty list, so the parent must supply Inputs among the plugins.
     */
    private val userId = plugins<Inputs>().first().userId
    private val presenter = presenterFactory.create(userId)

    /**
     * Looked up again on each call rather than stored, so every Callback plugin present at click
     * time is notified. With none attached, the action does nothing.
     */
    private fun callbacks() = plugins<Callback>()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Read during composition because the share action needs an Android context, and the
        // lambdas below run later, outside composition.
        val context = LocalContext.current
        // On starting a DM, the DM and secret chat states are cleared before navigating, so the
        // presenter no longer holds the finished start result.
        UserProfileView(
            state = state,
            onShareUser = { permalinkBuilder.shareUser(context, userId) },
            onStartDm = { roomId ->
                state.eventSink(UserProfileEvents.ClearStartDMState)
                state.eventSink(UserProfileEvents.ClearSecretChatState)
                callbacks().forEach { it.navigateToRoom(roomId) }
            },
            openAvatarPreview = { username, avatarUrl -> callbacks().forEach { it.openAvatarPreview(username, avatarUrl) } },
            goBack = ::navigateUp,
            onStartCall = { _, _ -> },
            modifier = modifier,
            onStartSecretChat = { state.eventSink(UserProfileEvents.StartSecretChat) },
        )
    }
}
