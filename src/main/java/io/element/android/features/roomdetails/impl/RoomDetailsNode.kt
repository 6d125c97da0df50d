/*
 * View reads a RoomDetailsState from the presenter at each composition and lays it out as one
 * scrolling column of texts and buttons. Every navigation tap goes through callback, which hands
 * the chosen action to each Callback plugin the node was built with. Leaving the room is a
 * two-step exchange with the leave-room state. The Leave button asks with confirmation, the dialog
 * shown by AsyncActionView confirms without it, and dismissing either the dialog or an error
 * resets that state.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.leaveroom.api.LeaveRoomEvent
import io.element.android.features.leaveroom.impl.InternalLeaveRoomEvent
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer
import io.element.android.features.leaveroom.impl.LeaveRoomConfirmationDialog
import io.element.android.features.leaveroom.impl.LeaveRoomProgressDialog
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.textcomposer.TextComposerKtExternalSyntheticLambda3
import io.element.android.services.analytics.api.AnalyticsService
import ua.tubody.messenger.R

/**
 * The room details screen: the room's name, its rows (media, pinned messages, polls, members,
 * requests to join, roles) and the ways to the room's settings. Where a row leads is the parent's
 * job, through [Callback].
 */
class RoomDetailsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: RoomDetailsPresenter.Factory,
    private val room: BaseRoom,
    private val analyticsService: AnalyticsService,
    private val leaveRoomRenderer: InternalLeaveRoomRenderer,
) : Node(buildContext, plugins = plugins) {
    /**
     * Implemented by plugins passed to the node; its methods are invoked only through callback,
     * from taps in View.
     */
    interface Callback : Plugin {
        fun openRoomMemberList()
        fun openRoomNotificationSettings()
        fun openInviteMembers()
        fun editRoomDetails()
        fun openMediaGallery()
        fun openPinnedMessagesList()
        fun openPollHistory()
        fun openKnockRequestsList()
        fun openRolesAndPermissions()
        fun openSecurityAndPrivacy()
        fun openReportRoom()
        fun openRoomAppearance()
    }

    /**
     * Created once with the node, so the same presenter serves every composition of View.
     */
    private val presenter = presenterFactory.create()

    /**
     * plugins<Callback>() collects the node's plugins of that type: with none a tap does nothing,
     * and with two both run the action.
     */
    private fun callback(action: Callback.() -> Unit) = plugins<Callback>().forEach(action)

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        val leaveState = state.leaveRoomState
        // verticalScroll comes before padding, so the padding scrolls together with the content.
        Column(modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            // Back uses the node's navigateUp rather than a Callback method.
            TextButton(text = stringResource(R.string.action_back), onClick = ::navigateUp)
            // An empty name falls back to the room id. For a group room the presenter gives ""
            // when the name is null or blank after trimming, so such a room shows its id.
            Text(text = state.roomName.ifEmpty { room.roomId.value })
            // The topic, or for a room without one the way to give it one (the edit screen).
            val onActionClick: (Any?) -> Any? = { action -> if (action is RoomDetailsAction) callback { editRoomDetails() } }
            when {
                // A topic wins over the add button. The presenter turns a blank topic into null,
                // so a topic of only spaces shows the button instead when canAddTopic holds.
                state.roomTopic != null -> Text(text = state.roomTopic)
                // The tap goes through TextComposerKtExternalSyntheticLambda3 with onActionClick.
                // onActionClick reaches editRoomDetails only when handed a RoomDetailsAction and
                // ignores any other argument.
                state.canAddTopic -> TextButton(text = stringResource(R.string.screen_room_details_add_topic_title), onClick = { TextComposerKtExternalSyntheticLambda3(1, onActionClick).invoke() })
            }
            // This Edit button is shown for every room, direct chats included, whatever
            // canAddTopic says.
            TextButton(text = stringResource(R.string.action_edit), onClick = { callback { editRoomDetails() } })
            // The first-commit rows: media, pinned messages and polls, then members, requests and roles.
            RoomDetailsViewKtExternalSyntheticLambda8(
                { callback { openMediaGallery() } },
                state,
                { callback { openPinnedMessagesList() } },
                { callback { openPollHistory() } },
            ).invoke(null, currentComposer, 1)
            // The second call takes the state first, with the member, requests and roles callbacks
            // after it; both calls pass the current composer and 1.
            RoomDetailsViewKtExternalSyntheticLambda8(
                state,
                { callback { openRoomMemberList() } },
                { callback { openKnockRequestsList() } },
                { callback { openRolesAndPermissions() } },
            ).invoke(null, currentComposer, 1)
            TextButton(text = stringResource(R.string.screen_preferences_notifications), onClick = { callback { openRoomNotificationSettings() } })
            TextButton(text = stringResource(R.string.screen_room_appearance_title), onClick = { callback { openRoomAppearance() } })
            TextButton(text = stringResource(R.string.action_invite), onClick = { callback { openInviteMembers() } })
            TextButton(text = stringResource(R.string.screen_security_and_privacy_title), onClick = { callback { openSecurityAndPrivacy() } })
            TextButton(text = stringResource(R.string.action_report_room), onClick = { callback { openReportRoom() } })
            // The first LeaveRoom asks for confirmation; only the dialog's confirm sends it again
            // with needsConfirmation false, and success itself does nothing here.
            TextButton(text = stringResource(R.string.action_leave_room), onClick = { leaveState.eventSink(LeaveRoomEvent.LeaveRoom(room.roomId, needsConfirmation = true)) })
        }
        // Once left, the room's flow closes (it follows the room's membership).
        AsyncActionView(
            async = leaveState.leaveAction,
            onSuccess = {},
            onErrorDismiss = { leaveState.eventSink(InternalLeaveRoomEvent.ResetState) },
            confirmationDialog = {
                LeaveRoomConfirmationDialog(
                    visible = true,
                    title = stringResource(R.string.action_leave_room),
                    onConfirm = { leaveState.eventSink(LeaveRoomEvent.LeaveRoom(room.roomId, needsConfirmation = false)) },
                    onDismiss = { leaveState.eventSink(InternalLeaveRoomEvent.ResetState) },
                )
            },
            progressDialog = { LeaveRoomProgressDialog() },
        )
    }
}
