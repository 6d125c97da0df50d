@file:JvmName("HomeViewUi")

package io.element.android.features.home.impl

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.home.impl.components.HomeTopBar
import io.element.android.features.home.impl.components.TuBodyBottomBar
import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.features.home.impl.spaces.HomeSpacesState
import io.element.android.features.home.impl.roomlist.RoomListContentState
import io.element.android.libraries.designsystem.theme.components.DropdownMenu
import io.element.android.libraries.designsystem.theme.components.DropdownMenuItem
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import ua.tubody.messenger.R

/**
 * The home screen. [topBarContent] (the notification permission banner) and [header] (the
 * announcements card) sit above the tabs; the other accounts of this device show as a row to
 * switch to, with the add-account entry. The tabs themselves are drawn by [HomeScaffold]. Settings
 * screens open through [onSettingsClick] (the top bar, the bar's VPN entry); the Settings and Profile tabs draw
 * [settingsContent] and [profileContent].
 */
@Composable
fun HomeView(
    homeState: HomeState,
    onMenuAction: (HomeState, HomeRoomListMenuAction) -> Unit,
    onSettingsClick: () -> Unit,
    onProfileClick: () -> Unit,
    peopleContent: @Composable (Modifier) -> Unit,
    closeFriendsContent: @Composable (Modifier) -> Unit,
    dateLetterContent: @Composable (Modifier) -> Unit,
    onMessageSearchClick: () -> Unit,
    onAddAccountClick: () -> Unit,
    onSessionClick: (SessionId) -> Unit,
    onSetUpRecoveryClick: () -> Unit,
    onEnterRecoveryKeyClick: () -> Unit,
    onCreateRoomClick: () -> Unit,
    onCreateSpaceClick: () -> Unit,
    onRoomSettingsClick: (RoomId) -> Unit,
    onUserProfileClick: (UserId) -> Unit,
    onRoomClick: (RoomId) -> Unit,
    onReportRoomClick: (RoomId) -> Unit,
    onDeclineInviteAndBlockUser: (RoomId) -> Unit,
    header: @Composable () -> Unit,
    settingsContent: @Composable (Modifier) -> Unit,
    profileContent: @Composable (Modifier) -> Unit,
    modifier: Modifier = Modifier,
    topBarContent: @Composable (Modifier) -> Unit,
) {
    // Settings, report and decline-and-block open screens; leaving is the flow's to carry out.
    val onRoomMenuAction: (HomeRoomListMenuAction) -> Unit = { action ->
        when (action) {
            is HomeRoomListMenuAction.RoomSettings -> onRoomSettingsClick(action.roomId)
            is HomeRoomListMenuAction.ReportRoom -> onReportRoomClick(action.roomId)
            is HomeRoomListMenuAction.DeclineInviteAndBlockUser -> onDeclineInviteAndBlockUser(action.roomId)
            is HomeRoomListMenuAction.LeaveRoom -> onMenuAction(homeState, action)
        }
    }
    Column(modifier = modifier.fillMaxSize()) {
        topBarContent(Modifier.fillMaxWidth())
        header()
        val otherAccounts = homeState.currentUserAndNeighbors.drop(1)
        if (otherAccounts.isNotEmpty()) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                otherAccounts.forEach { user ->
                    TextButton(
                        text = user.displayName ?: user.userId.value,
                        onClick = { onSessionClick(user.userId) },
                    )
                }
                TextButton(text = stringResource(R.string.action_add_account), onClick = onAddAccountClick)
            }
        }
        HomeScaffold(
            homeState,
            onSettingsClick,
            onProfileClick,
            onRoomClick,
            onRoomMenuAction,
            onCreateRoomClick,
            onCreateSpaceClick,
            peopleContent,
            closeFriendsContent,
            dateLetterContent,
            onMessageSearchClick,
            onSetUpRecoveryClick,
            onEnterRecoveryKeyClick,
            onSessionClick,
            onUserProfileClick,
            settingsContent,
            profileContent,
            Modifier.weight(1f),
        )
    }
}

/**
 * The tabs with the bottom bar. Chats lists the rooms (a long press opens the room's menu) under the
 * home top bar, with the recovery banner while the avatar carries the backup indicator; People shows the close
 * friends and date letter entries over the people content; Spaces offers to create a space; Settings and
 * Profile draw [settingsContent] and [profileContent].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeScaffold(
    homeState: HomeState,
    onSettingsClick: () -> Unit,
    onProfileClick: () -> Unit,
    onRoomClick: (RoomId) -> Unit,
    onRoomMenuAction: (HomeRoomListMenuAction) -> Unit,
    onCreateRoomClick: () -> Unit,
    onCreateSpaceClick: () -> Unit,
    peopleContent: @Composable (Modifier) -> Unit,
    closeFriendsContent: @Composable (Modifier) -> Unit,
    dateLetterContent: @Composable (Modifier) -> Unit,
    onMessageSearchClick: () -> Unit,
    onSetUpRecoveryClick: () -> Unit,
    onEnterRecoveryKeyClick: () -> Unit,
    onSessionClick: (SessionId) -> Unit,
    onUserProfileClick: (UserId) -> Unit,
    settingsContent: @Composable (Modifier) -> Unit,
    profileContent: @Composable (Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {
    val roomListState = homeState.roomListState
    Scaffold(
        modifier = modifier,
        bottomBar = {
            TuBodyBottomBar(
                item = homeState.currentHomeNavigationBarItem,
                user = homeState.currentUser,
                chatsBadgeCount = roomListState.unreadChatsCount,
                // The VPN entry lives in the settings.
                onVpnClick = onSettingsClick,
                onChatsClick = { homeState.eventSink(HomeEvent.SelectHomeNavigationBarItem(HomeNavigationBarItem.Chats)) },
                onPeopleClick = { homeState.eventSink(HomeEvent.SelectHomeNavigationBarItem(HomeNavigationBarItem.People)) },
                onSettingsClick = { homeState.eventSink(HomeEvent.SelectHomeNavigationBarItem(HomeNavigationBarItem.Settings)) },
                onProfileClick = { homeState.eventSink(HomeEvent.SelectHomeNavigationBarItem(HomeNavigationBarItem.Profile)) },
            )
        },
    ) { padding ->
        val contentModifier = Modifier.fillMaxSize().padding(padding)
        when (homeState.currentHomeNavigationBarItem) {
            HomeNavigationBarItem.People -> Column(contentModifier) {
                closeFriendsContent(Modifier.fillMaxWidth())
                dateLetterContent(Modifier.fillMaxWidth())
                peopleContent(Modifier.weight(1f).fillMaxWidth())
            }
            HomeNavigationBarItem.Settings -> settingsContent(contentModifier)
            HomeNavigationBarItem.Profile -> profileContent(contentModifier)
            HomeNavigationBarItem.Spaces -> Column(contentModifier) {
                TextButton(text = stringResource(R.string.action_create_space), onClick = onCreateSpaceClick)
                val spacesState = homeState.homeSpacesState as? HomeSpacesState
                spacesState?.let { (it.invites + it.spaces) }.orEmpty().forEach { space ->
                    TextButton(text = space.name, onClick = { onRoomClick(space.roomId) })
                }
            }
            else -> Column(contentModifier) {
                // The first commit's top bar of the chats: search, the create menu with its filters, the filter pills.
                HomeTopBar(
                    currentHomeNavigationBarItem = homeState.currentHomeNavigationBarItem,
                    items = homeState.currentUserAndNeighbors,
                    isCreatingRoom = false,
                    hideInvitesAvatars = roomListState.hideInvitesAvatars,
                    onSearchClick = onMessageSearchClick,
                    onMenuActionClick = {},
                    onOpenSettings = onSettingsClick,
                    onListItemClick = {},
                    scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(),
                    showMenuItems = true,
                    showFilters = true,
                    roomListFiltersState = roomListState.filtersState,
                    spaceFiltersState = roomListState.spaceFiltersState,
                    onAddChatClick = onCreateRoomClick,
                    unreadCount = roomListState.unreadChatsCount,
                    invitesCount = roomListState.pendingInvitesCount,
                )
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                    TextButton(
                        text = homeState.currentUser.displayName ?: homeState.currentUser.userId.value,
                        onClick = { onUserProfileClick(homeState.currentUser.userId) },
                    )
                }
                if (homeState.showAvatarIndicator) {
                    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                        TextButton(text = stringResource(R.string.action_set_up_recovery), onClick = onSetUpRecoveryClick)
                        TextButton(text = stringResource(R.string.action_enter_recovery_key), onClick = onEnterRecoveryKeyClick)
                    }
                }
                when (val content = roomListState.contentState) {
                    RoomListContentState.Empty -> Text(
                        text = stringResource(R.string.screen_roomlist_empty_title),
                        modifier = Modifier.padding(16.dp),
                    )
                    is RoomListContentState.Rooms -> LazyColumn(modifier = Modifier.weight(1f).testTag("home-room-list")) {
                        items(content.summaries, key = { it.id }) { summary ->
                            HomeRoomRow(summary, onRoomClick, onRoomMenuAction)
                        }
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HomeRoomRow(
    summary: RoomListRoomSummary,
    onRoomClick: (RoomId) -> Unit,
    onRoomMenuAction: (HomeRoomListMenuAction) -> Unit,
) {
    var showMenu by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = { onRoomClick(summary.roomId) }, onLongClick = { showMenu = true })
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Text(text = summary.name ?: summary.roomId.value)
        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
            listOf(
                HomeRoomListMenuAction.RoomSettings(summary.roomId) to R.string.common_settings,
                HomeRoomListMenuAction.ReportRoom(summary.roomId) to R.string.action_report_room,
                HomeRoomListMenuAction.DeclineInviteAndBlockUser(summary.roomId) to R.string.action_decline_and_block,
                HomeRoomListMenuAction.LeaveRoom(summary.roomId) to R.string.action_leave_room,
            ).forEach { (action, label) ->
                DropdownMenuItem(
                    text = { Text(text = stringResource(label)) },
                    onClick = {
                        showMenu = false
                        onRoomMenuAction(action)
                    },
                )
            }
        }
    }
}

/**
 * [HomeView] as the restart lambda of the compiled screen calls it, with the composer in hand: the
 * lambda parameters arrive as the compiled functions they are (a composable slot takes the
 * composer and the change flags after its own argument).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun HomeView(
    homeState: HomeState,
    onMenuAction: Function2<Any?, Any?, Unit>,
    onSettingsClick: Function0<Unit>,
    onProfileClick: Function0<Unit>,
    peopleContent: Function3<Any?, Any?, Any?, Unit>,
    closeFriendsContent: Function3<Any?, Any?, Any?, Unit>,
    dateLetterContent: Function3<Any?, Any?, Any?, Unit>,
    onMessageSearchClick: Function0<Unit>,
    onAddAccountClick: Function0<Unit>,
    onSessionClick: Function1<Any?, Unit>,
    onSetUpRecoveryClick: Function0<Unit>,
    onEnterRecoveryKeyClick: Function0<Unit>,
    onCreateRoomClick: Function0<Unit>,
    onCreateSpaceClick: Function0<Unit>,
    onRoomSettingsClick: Function1<Any?, Unit>,
    onUserProfileClick: Function1<Any?, Unit>,
    onRoomClick: Function1<Any?, Unit>,
    onReportRoomClick: Function1<Any?, Unit>,
    onDeclineInviteAndBlockUser: Function1<Any?, Unit>,
    header: androidx.compose.runtime.internal.ComposableLambda,
    modifier: Modifier,
    topBarContent: androidx.compose.runtime.internal.ComposableLambda,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    changed1: Int,
    changed2: Int,
    default: Int,
) {
    androidx.compose.runtime.ComposeUpdater.call(composer) {
        HomeView(
            homeState,
            onMenuAction,
            onSettingsClick,
            onProfileClick,
            { m -> peopleContent(m, androidx.compose.runtime.currentComposer, 0) },
            { m -> closeFriendsContent(m, androidx.compose.runtime.currentComposer, 0) },
            { m -> dateLetterContent(m, androidx.compose.runtime.currentComposer, 0) },
            onMessageSearchClick,
            onAddAccountClick,
            onSessionClick,
            onSetUpRecoveryClick,
            onEnterRecoveryKeyClick,
            onCreateRoomClick,
            onCreateSpaceClick,
            onRoomSettingsClick,
            onUserProfileClick,
            onRoomClick,
            onReportRoomClick,
            onDeclineInviteAndBlockUser,
            { header(androidx.compose.runtime.currentComposer, 0) },
            // The compiled screen has no settings or profile slot.
            {},
            {},
            // Bit 0 of the defaults mask stands for the modifier left out.
            if (default and 1 != 0) Modifier else modifier,
            { m -> topBarContent(m, androidx.compose.runtime.currentComposer, 0) },
        )
    }
}
