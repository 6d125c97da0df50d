/*
 * Routes the People tab by section. The date-letter section renders friend requests from a
 * TuBodyFriendsController. Every other section goes to PeopleView, whose callbacks reach the home
 * flow node through LocalHomeFlowNode. The request list recomposes from the controller's snapshot
 * and busy-key flows. Each answer runs in a composition-scoped coroutine, and the request's
 * notification is cancelled afterwards.
 */
package io.element.android.features.home.impl.people

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.home.impl.DateLetterProfileItem
import io.element.android.features.home.impl.HomeFlowNodeCloseFriendsSectionContent
import io.element.android.features.home.impl.LocalHomeFlowNode
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController
import kotlinx.coroutines.launch
import ua.tubody.messenger.R

/**
 * The people tab at [selectedSection]: the close friends and the search for people ([PeopleView],
 * searching and opening profiles through the home flow node that draws the tab), or the
 * date-letter profile's letters, the friend requests received, each answered in place; its back
 * returns to the close friends ([onSelectedSectionChange]).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun PeopleSection(
    selectedSection: PeopleSection,
    onSelectedSectionChange: (PeopleSection) -> Unit,
    tuBodyFriendsController: TuBodyFriendsController?,
    onOpenRoom: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // node can be null. Every callback below then does nothing, and a search load-more returns an
    // empty PeopleSearchPage, whose hasMore is false, so paging stops.
    val node = LocalHomeFlowNode.current
    // The early return keeps PeopleView out of composition while the date-letter section is shown.
    if (selectedSection == PeopleSection.DateLetter) {
        DateLetterSection(
            controller = tuBodyFriendsController,
            onViewProfile = { userId -> node?.callback?.navigateToUserProfile(userId) },
            onBackClick = { onSelectedSectionChange(PeopleSection.CloseFriends) },
            modifier = modifier,
        )
        return
    }
    // searchUsers receives count before query, the reverse of the lambda's parameter order. Every
    // user gets a default TuBodyPresence, and initialSection lets the view open directly on
    // Search.
    PeopleView(
        onDirectMessage = { userId -> node?.callback?.navigateToUserProfile(UserId(userId)) },
        onSearchLoadMore = { query, count -> node?.peoplePresenter?.searchUsers(count, query) ?: PeopleSearchPage() },
        presenceOf = { TuBodyPresence() },
        modifier = modifier,
        initialSection = selectedSection,
        searchPageContent = { openSearch -> node?.let { HomeFlowNodeCloseFriendsSectionContent(it, openSearch) } },
    )
}

@Composable
private fun DateLetterSection(
    controller: TuBodyFriendsController?,
    onViewProfile: (UserId) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier,
) {
    // Without a controller the section draws nothing, not even the back button.
    controller ?: return
    val context = LocalContext.current
    // This scope ends with the composition. An answer still running when the section leaves the
    // screen is cancelled, and its notification cancel then never runs.
    val coroutineScope = rememberCoroutineScope()
    val busyKeys by controller.busyKeysFlow.collectAsState()
    val snapshot by controller.snapshotFlow.collectAsState()
    // The letters follow the friends (a request answered leaves the list).
    val items = snapshot.incomingRequests.map { DateLetterProfileItem(it.id, it) }
    Column(modifier = modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 8.dp)) {
        TextButton(text = stringResource(R.string.action_back), onClick = onBackClick)
        Text(stringResource(R.string.tubody_friends_incoming), style = ElementTheme.typography.fontTitleMdMedium)
        LazyColumn {
            // Keying rows by requestId keeps each row's state with its own request as answered
            // requests drop out of the snapshot.
            items(items, key = { it.requestId }) { item ->
                val request = item.request
                // answer waits for the controller call and only then removes the request's
                // notification. If the call throws, the coroutine ends before the cancel and the
                // notification stays.
                fun answer(block: suspend () -> Unit) {
                    coroutineScope.launch {
                        block()
                        TuBodyFriendsNotificationHelper.cancelNotification(context, request.id)
                    }
                }
                // busy matches the controller's "req:" key for this request id, so the card shows
                // its spinner only while this request's answer is pending.
                IncomingFriendRequestCard(
                    request = request,
                    busy = "req:${request.id}" in busyKeys,
                    onViewProfile = { onViewProfile(UserId(request.peerUserId)) },
                    onAccept = { answer { controller.acceptRequest(request.id) } },
                    onDecline = { answer { controller.declineRequest(request.id) } },
                )
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
