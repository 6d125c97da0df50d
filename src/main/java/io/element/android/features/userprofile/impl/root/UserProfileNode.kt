package io.element.android.features.userprofile.impl.root

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.startchat.impl.ConfirmingStartDmWithMatrixUser
import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.shared.UserProfileView
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.permalink.shareUser
import io.element.android.services.analytics.api.AnalyticsService
import ua.tubody.messenger.R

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
            onStartDm = { state.eventSink(UserProfileEvents.StartDM) },
            openAvatarPreview = { username, avatarUrl -> callbacks().forEach { it.openAvatarPreview(username, avatarUrl) } },
            goBack = ::navigateUp,
            // Calls take place in the direct chat: without one there is nothing to call in.
            onStartCall = { _, isVideo -> state.dmRoomId?.let { roomId -> callbacks().forEach { it.startCall(roomId, isVideo) } } },
            modifier = modifier,
            onStartSecretChat = { state.eventSink(UserProfileEvents.StartSecretChat) },
        )
        AsyncActionView(
            async = state.startDmActionState,
            onSuccess = { roomId ->
                state.eventSink(UserProfileEvents.ClearStartDMState)
                callbacks().forEach { it.navigateToRoom(roomId) }
            },
            onErrorDismiss = { state.eventSink(UserProfileEvents.ClearStartDMState) },
            confirmationDialog = { confirming ->
                // No direct chat yet: creating one is confirmed first.
                if (confirming is ConfirmingStartDmWithMatrixUser) {
                    AlertDialog(
                        onDismissRequest = { state.eventSink(UserProfileEvents.ClearStartDMState) },
                        confirmButton = {
                            TextButton(text = stringResource(R.string.action_start_chat), onClick = { state.eventSink(UserProfileEvents.StartDM) })
                        },
                        dismissButton = {
                            TextButton(text = stringResource(R.string.action_cancel), onClick = { state.eventSink(UserProfileEvents.ClearStartDMState) })
                        },
                        text = { Text(text = confirming.matrixUser.displayName ?: confirming.matrixUser.userId.value) },
                    )
                }
            },
        )
        AsyncActionView(
            async = state.startSecretChatActionState,
            onSuccess = { roomId ->
                state.eventSink(UserProfileEvents.ClearSecretChatState)
                callbacks().forEach { it.navigateToRoom(roomId) }
            },
            onErrorDismiss = { state.eventSink(UserProfileEvents.ClearSecretChatState) },
        )
    }
}
