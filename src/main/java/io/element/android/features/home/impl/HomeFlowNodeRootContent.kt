/*
 * Builds the home screen root for a HomeFlowNode. It collects the node's state and wires
 * HomeView's many slots to node navigation methods and callback routes. It also watches the
 * pending friends-notification request id: when that id matches an item in a freshly fetched
 * date-letter profile, the people section switches to DateLetter and the request is consumed. Menu
 * actions push their AsyncData progress into a local dialog state, which drives a delayed loading
 * or error dialog until it is dismissed. A second composable renders the close-friends section
 * with actions to open a profile and to edit it.
 */
package io.element.android.features.home.impl

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import io.element.android.features.home.impl.people.CloseFriendsSection
import io.element.android.features.home.impl.people.PeopleSection
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.utils.DelayedVisibility
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import io.element.android.libraries.matrix.ui.friends.LocalTuBodyFriendsController
import kotlin.time.Duration.Companion.milliseconds

@Composable
internal fun HomeFlowNodeRootContent(
    node: HomeFlowNode,
    modifier: Modifier,
) {
    val state by node.stateFlow.collectAsState()
    // Throws if no Activity is in the composition, since opening a room further down needs one.
    val activity = LocalActivity.current ?: error("Required value was null.")
    val tuBodyFriendsController = LocalTuBodyFriendsController.current
    val pendingOpenRequestId by TuBodyFriendsNotificationHelper.pendingOpenRequestId.collectAsState()
    // Kept across recompositions and starts on CloseFriends; it is switched either by the
    // notification effect below or by the user through PeopleSection.
    val peopleSection = remember { mutableStateOf(PeopleSection.CloseFriends) }
    // Reruns whenever the pending id changes, and a null id does nothing. The profile is fetched
    // with forceRefresh so a request that just arrived can be found. If no item carries the id,
    // the request stays pending and the section is left alone. For example, pending id r1 with
    // items r0 and r1 switches to DateLetter and consumes the request.
    LaunchedEffect(pendingOpenRequestId) {
        val requestId = pendingOpenRequestId ?: return@LaunchedEffect
        val profileResult = tuBodyFriendsController.getDateLetterProfile(forceRefresh = true)
        val shouldOpenEditor =
            profileResult?.getOrNull()?.items?.any { it.requestId == requestId } == true
        if (shouldOpenEditor) {
            peopleSection.value = PeopleSection.DateLetter
            TuBodyFriendsNotificationHelper.consumePendingOpenRequest()
        }
    }
    // Holds the progress of the latest menu action. Uninitialized keeps the dialog hidden, and
    // dismissing resets the state to Uninitialized.
    var showSettingsErrorDialog by remember {
        mutableStateOf<AsyncData<Nothing>>(AsyncData.Uninitialized)
    }
    // Only the Loading and Failure states open the dialog, and only inside a 400 ms DelayedVisibility.
    if (showSettingsErrorDialog is AsyncData.Loading || showSettingsErrorDialog is AsyncData.Failure) {
        DelayedVisibility(400.milliseconds) {
            LoadingErrorDialog(
                content = showSettingsErrorDialog,
                onDismiss = { showSettingsErrorDialog = AsyncData.Uninitialized },
            )
        }
    }

    // Menu actions report their progress through the dialog state above.
    fun onMenuActionEventSink(homeState: HomeState, event: HomeRoomListMenuAction) {
        // The node reports each progress step through this lambda, and each report overwrites the
        // dialog state.
        node.onMenuAction(homeState, event) { showSettingsErrorDialog = it }
    }

    // The arguments are positional, so their order must match HomeView's parameter order; the
    // trailing lambda supplies the top bar content.
    HomeView(
        state,
        ::onMenuActionEventSink,
        node.callback::navigateToSettings,
        node.callback::navigateToProfile,
        { contentModifier ->
            PeopleSection(
                selectedSection = peopleSection.value,
                onSelectedSectionChange = { peopleSection.value = it },
                tuBodyFriendsController = tuBodyFriendsController,
                onOpenRoom = { roomId ->
                    if (roomId.isNotBlank()) {
                        // Blank room ids are ignored, so no open is attempted without a target.
                        node.openRoomById(roomId)
                    }
                },
                modifier = contentModifier,
            )
        },
        {
            // This row and the next render the same summary from state; only the click target
            // differs, opening the close-friends editor here and the date-letter editor below.
            AllPeopleRoomSummaryRow(
                state = state,
                onClick = { node.navigateToEditCloseFriendsProfile() },
                modifier = Modifier.fillMaxWidth(),
            )
        },
        {
            AllPeopleRoomSummaryRow(
                state = state,
                onClick = { node.navigateToEditDateLetterProfile() },
                modifier = Modifier.fillMaxWidth(),
            )
        },
        { node.navigateToMessageSearch() },
        node.callback::navigateToAddAccount,
        node.callback::navigateToSession,
        node.callback::navigateToSetUpRecovery,
        node.callback::navigateToEnterRecoveryKey,
        node.callback::navigateToCreateRoom,
        node.callback::navigateToCreateSpace,
        node.callback::navigateToRoomSettings,
        node.callback::navigateToUserProfile,
        { roomId -> node.openRoom(activity, roomId) },
        node::navigateToReportRoom,
        node::navigateToDeclineInviteAndBlockUser,
        {
            // Announcement ids get the same blank check as people rooms, and dismissing the card
            // resets the menu-action dialog state to Uninitialized.
            AnnouncementsChallengeReminderCard(
                state = state,
                onOpenAnnouncement = { roomId ->
                    if (roomId.isNotBlank()) {
                        node.openRoomById(roomId)
                    }
                },
                onDismiss = { showSettingsErrorDialog = AsyncData.Uninitialized },
                modifier = Modifier.fillMaxWidth(),
            )
        },
        modifier,
    ) { contentModifier ->
        NotificationPermissionTopBarContent(
            state = state,
            onOpenSettings = { node.navigateToGlobalNotificationSettings() },
            modifier = contentModifier,
        )
    }
}

@Composable
internal fun HomeFlowNodeCloseFriendsSectionContent(
    node: HomeFlowNode,
    onClick: () -> Unit,
) {
    // The arguments are positional: a user click opens that user's profile, the given onClick is
    // forwarded unchanged, and the third action opens the close-friends profile editor.
    CloseFriendsSection(
        { user -> node.openUserProfile(user) },
        onClick,
        { node.navigateToEditCloseFriendsProfile() },
        Modifier,
    )
}
