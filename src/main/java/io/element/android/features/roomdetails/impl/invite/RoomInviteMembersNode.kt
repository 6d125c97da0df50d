/*
 * The presenter is made once from the room and read at every composition of View. View shows a row
 * with Back and Invite above whatever invitePeopleRenderer draws for the same state. Invite sends
 * SendInvites, and AsyncActionView follows sendInvitesAction. On success the send state is cleared
 * and the node navigates up; on a dismissed error only the state is cleared, so the user stays on
 * the screen and can send again.
 */
package io.element.android.features.roomdetails.impl.invite

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleEvents
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.services.analytics.api.AnalyticsService
import ua.tubody.messenger.R

/** Invites people to the room: search, pick, send; the screen closes once the invites went out. */
class RoomInviteMembersNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val analyticsService: AnalyticsService,
    private val invitePeopleRenderer: DefaultInvitePeopleRenderer,
    room: JoinedRustRoom,
    invitePeoplePresenterFactory: DefaultInvitePeoplePresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    /**
     * create(room) binds the presenter to the room given to the node, once for the node's life.
     */
    private val presenter = invitePeoplePresenterFactory.create(room)

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            Row {
                TextButton(text = stringResource(R.string.action_back), onClick = ::navigateUp)
                // Disabled while canInvite is false, so SendInvites is only sent when the state
                // allows it.
                TextButton(
                    text = stringResource(R.string.action_invite),
                    onClick = { state.eventSink(DefaultInvitePeopleEvents.SendInvites) },
                    enabled = state.canInvite,
                )
            }
            // The renderer gets the same state object the buttons above read.
            invitePeopleRenderer.Render(state)
        }
        // ClearSendState is sent before navigateUp, so the send action is reset even as the screen
        // closes.
        AsyncActionView(
            async = state.sendInvitesAction,
            onSuccess = {
                state.eventSink(DefaultInvitePeopleEvents.ClearSendState)
                navigateUp()
            },
            onErrorDismiss = { state.eventSink(DefaultInvitePeopleEvents.ClearSendState) },
        )
    }
}
