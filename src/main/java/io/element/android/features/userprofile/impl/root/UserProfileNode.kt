package io.element.android.features.userprofile.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.shared.UserProfileView
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.permalink.shareUser
import io.element.android.services.analytics.api.AnalyticsService

/**
 * Another user's profile (the user its [Inputs] name): block or unblock them, share a link to them,
 * open or start the direct chat or a secret chat, call them in the direct chat. Where the screen
 * leads is the parent's job, through [Callback].
 */
class UserProfileNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val analyticsService: AnalyticsService,
    private val permalinkBuilder: DefaultPermalinkBuilder,
    presenterFactory: UserProfilePresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val userId: UserId) : NodeInputs

    interface Callback : Plugin {
        fun openAvatarPreview(username: String, avatarUrl: String)

        /** The direct chat or the secret chat the profile opened or created. */
        fun navigateToRoom(roomId: RoomId)

        fun startCall(dmRoomId: RoomId, isVideo: Boolean)
    }

    private val userId = plugins<Inputs>().first().userId
    private val presenter = presenterFactory.create(userId)

    private fun callbacks() = plugins<Callback>()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        val context = LocalContext.current
        UserProfileView(
            state = state,
            onShareUser = { permalinkBuilder.shareUser(context, userId) },
            // The direct or secret chat started from the profile opens; the start is cleared so that it opens once.
            onStartDm = { roomId ->
                state.eventSink(UserProfileEvents.ClearStartDMState)
                state.eventSink(UserProfileEvents.ClearSecretChatState)
                callbacks().forEach { it.navigateToRoom(roomId) }
            },
            openAvatarPreview = { username, avatarUrl -> callbacks().forEach { it.openAvatarPreview(username, avatarUrl) } },
            goBack = ::navigateUp,
            // Calls take place in the direct chat: without one there is nothing to call in.
            onStartCall = { _, isVideo -> state.dmRoomId?.let { roomId -> callbacks().forEach { it.startCall(roomId, isVideo) } } },
            modifier = modifier,
            onStartSecretChat = { state.eventSink(UserProfileEvents.StartSecretChat) },
        )
    }
}
