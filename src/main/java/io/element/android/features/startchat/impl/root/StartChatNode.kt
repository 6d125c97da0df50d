/*
 * Draws the start chat screen from the presenter's state: a back button, a search field, a row of
 * actions, and the list of users found. Clicking a user sends `StartDM`. `AsyncActionView` follows
 * `startDmAction`: on success it resets the action and opens the room through every `Callback`
 * plugin, and dismissing an error resets it. While the action is confirming, it shows a dialog
 * whose confirm button sends `StartDM` again for the same user. Creating a room and joining one by
 * address are handed to the callbacks, and inviting friends runs its use case with the current
 * `Activity`.
 */
package io.element.android.features.startchat.impl.root

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.startchat.impl.ConfirmingStartDmWithMatrixUser
import io.element.android.libraries.deeplink.impl.usecase.DefaultInviteFriendsUseCase
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.services.analytics.api.AnalyticsService
import ua.tubody.messenger.R

/** Starting a chat: with someone found, or a new room, or a room by its address, or inviting friends. */
class StartChatNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: StartChatPresenter,
    private val analyticsService: AnalyticsService,
    private val inviteFriendsUseCase: DefaultInviteFriendsUseCase,
) : Node(buildContext, plugins = plugins) {
    /**
     * Implemented by the parent and passed in as a plugin. `StartChatFlowNode` answers the last
     * two methods by pushing its `NewRoom` and `JoinByAddress` targets.
     */
    interface Callback : Plugin {
        fun onOpenRoom(roomId: RoomId)
        fun onCreateNewRoom()
        fun onJoinRoomByAddress()
    }

    /**
     * Plugins are looked up again on each click; with no `Callback` registered, the click does
     * nothing.
     */
    private fun callbacks() = plugins<Callback>()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // The context is read here because `LocalContext` can only be read during composition, not
        // inside the click lambdas that use it.
        val context = LocalContext.current
        Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            TextButton(text = stringResource(R.string.action_back), onClick = ::navigateUp)
            OutlinedTextField(
                value = state.searchQuery,
                onValueChange = { state.eventSink(StartChatEvents.UpdateSearchQuery(it)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                placeholder = { Text(text = stringResource(R.string.action_search)) },
            )
            Row {
                // Both buttons only notify the parent; the parent decides which screen opens.
                TextButton(text = stringResource(R.string.action_create_room), onClick = { callbacks().forEach { it.onCreateNewRoom() } })
                TextButton(text = stringResource(R.string.action_join), onClick = { callbacks().forEach { it.onJoinRoomByAddress() } })
                // The use case needs an `Activity`. If the composition's context is not one, `as?`
                // gives null and the click does nothing.
                TextButton(
                    text = stringResource(R.string.invite_friends_action),
                    onClick = { (context as? Activity)?.let(inviteFriendsUseCase::execute) },
                )
            }
            LazyColumn {
                // Each row shows the display name, or the user id when there is no name, with the
                // id below it. Clicking anywhere on the row sends `StartDM` for that user.
                items(state.searchResults) { user ->
                    Column(modifier = Modifier.fillMaxWidth().clickable { state.eventSink(StartChatEvents.StartDM(user)) }.padding(vertical = 8.dp)) {
                        Text(text = user.displayName ?: user.userId.value)
                        Text(text = user.userId.value)
                    }
                }
            }
        }
        // On success, `CancelStartDM` is sent before the room opens, so the action no longer holds
        // the success once the parent navigates. The error and confirmation cases also end in
        // `CancelStartDM` when dismissed.
        AsyncActionView(
            async = state.startDmAction,
            onSuccess = { roomId ->
                state.eventSink(StartChatEvents.CancelStartDM)
                callbacks().forEach { it.onOpenRoom(roomId) }
            },
            onErrorDismiss = { state.eventSink(StartChatEvents.CancelStartDM) },
            confirmationDialog = { confirming ->
                if (confirming is ConfirmingStartDmWithMatrixUser) {
                    // Drawn only for `ConfirmingStartDmWithMatrixUser`; any other confirming value
                    // draws nothing. Tapping outside the dialog and pressing cancel both send
                    // `CancelStartDM`.
                    AlertDialog(
                        onDismissRequest = { state.eventSink(StartChatEvents.CancelStartDM) },
                        confirmButton = {
                            TextButton(text = stringResource(R.string.action_start_chat), onClick = { state.eventSink(StartChatEvents.StartDM(confirming.matrixUser)) })
                        },
                        dismissButton = {
                            TextButton(text = stringResource(R.string.action_cancel), onClick = { state.eventSink(StartChatEvents.CancelStartDM) })
                        },
                        text = { Text(text = confirming.matrixUser.displayName ?: confirming.matrixUser.userId.value) },
                    )
                }
            },
        )
    }
}
