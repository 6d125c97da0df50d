/*
 * First step of room creation: back and next buttons above the invite-people renderer. An invite
 * presenter made with no room drives the screen. The next button reads the current selection and
 * hands its user IDs to every Callback plugin. Back navigates up out of this node.
 */
package io.element.android.features.createroom.impl.addpeople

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
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.UserId
import ua.tubody.messenger.R

/** Picks the people to invite into the room being created; the choice goes to the [Callback]. */
class AddPeopleNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    invitePeoplePresenterFactory: DefaultInvitePeoplePresenter.Factory,
    private val invitePeopleRenderer: DefaultInvitePeopleRenderer,
) : Node(buildContext, plugins = plugins) {
    /**
     * The flow node's Callback takes these IDs and pushes the configure step.
     */
    fun interface Callback : Plugin {
        fun onContinue(invitees: List<UserId>)
    }

    // No room yet: the presenter only gathers the people picked.
    private val presenter = invitePeoplePresenterFactory.create(null)

    @Composable
    override fun View(modifier: Modifier) {
        // Presented again on each recomposition, so the next button's lambda always captures the
        // latest selection.
        val state = presenter.present()
        Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            Row {
                // Back leaves this node through navigateUp and sends no IDs to any callback.
                TextButton(text = stringResource(R.string.action_back), onClick = ::navigateUp)
                // Continuing needs no selection: with none picked the callbacks get an empty list,
                // and the presenter later sends that as invite = null.
                TextButton(
                    text = stringResource(R.string.action_next),
                    onClick = { plugins<Callback>().forEach { it.onContinue(state.selectedUsers.map { user -> user.userId }) } },
                )
            }
            // The renderer draws the search and selection UI from the same state the next button
            // reads.
            invitePeopleRenderer.Render(state)
        }
    }
}
