/*
 * View reads the presenter's state at each composition and shows Back, a search field and one lazy
 * list of joined members followed by invited ones. A tap on a member goes to the presenter as
 * OnMemberClick, which opens the moderation actions, and the moderation renderer draws them from
 * state.moderationState. Of the actions picked there, this node acts only on DisplayProfile,
 * handing the user's id to each Callback plugin.
 */
package io.element.android.features.roomdetails.impl.members

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer
import io.element.android.features.roommembermoderation.impl.ModerationAction
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.services.analytics.api.AnalyticsService
import ua.tubody.messenger.R

/** The room's members; a member's profile asked for goes to the [Callback]. */
class RoomMemberListNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: RoomMemberListPresenter,
    private val analyticsService: AnalyticsService,
    private val roomMemberModerationRenderer: DefaultRoomMemberModerationRenderer,
) : Node(buildContext, plugins = plugins) {
    fun interface Callback : Plugin {
        fun openRoomMemberDetails(userId: UserId)
    }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            TextButton(text = stringResource(R.string.action_back), onClick = ::navigateUp)
            // The field shows state.searchQuery, and each edit only sends UpdateSearchQuery, so
            // the text changes once the presenter's new state comes back.
            OutlinedTextField(
                value = state.searchQuery,
                onValueChange = { state.eventSink(RoomMemberListEvents.UpdateSearchQuery(it)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                placeholder = { Text(text = stringResource(R.string.action_search)) },
            )
            LazyColumn {
                // Joined members come first, then invited ones, each group in the presenter's sort
                // order; the invited mark is decided by membership in state.invited.
                items(state.joined + state.invited) { user ->
                    Member(user, invited = user in state.invited) { state.eventSink(RoomMemberListEvents.OnMemberClick(user)) }
                }
            }
        }
        // Actions other than DisplayProfile are not handled by this callback; with no Callback
        // plugin, DisplayProfile does nothing either.
        roomMemberModerationRenderer.Render(
            state = state.moderationState,
            onSelectAction = { action, user ->
                if (action == ModerationAction.DisplayProfile) plugins<Callback>().forEach { it.openRoomMemberDetails(user.userId) }
            },
        )
    }

    @Composable
    private fun Member(user: MatrixUser, invited: Boolean, onClick: () -> Unit) {
        Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
            // A member without a display name is shown by user id.
            Text(text = user.displayName ?: user.userId.value)
            // Invited members get the user id, " · " and the common_invited string, e.g. "@u:x · "
            // followed by that text.
            Text(text = if (invited) "${user.userId.value} · ${stringResource(R.string.common_invited)}" else user.userId.value)
        }
    }
}
