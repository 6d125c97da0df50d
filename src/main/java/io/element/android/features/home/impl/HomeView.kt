@file:JvmName("HomeViewUi")

package io.element.android.features.home.impl

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.BottomSheetKtLambda0
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.features.home.impl.spaces.HomeSpacesState
import io.element.android.libraries.designsystem.theme.components.ModalBottomSheet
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
 * [settingsContent] and [profileContent], by default those of the home flow node that draws the screen.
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
    modifier: Modifier = Modifier,
    // The node's tabs are merged lambda classes, called through their own invoke.
    settingsContent: @Composable (Modifier) -> Unit = LocalHomeFlowNode.current.let { node -> { m -> node?.settingsTab?.invoke(m) } },
    profileContent: @Composable (Modifier) -> Unit = LocalHomeFlowNode.current.let { node -> { m -> node?.profileTab?.invoke(m) } },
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
 * The tabs with the bottom bar, drawn through the first commit's scaffold ([HomeViewLambda12]:
 * the gradient, the spaces top bar, the snackbar host, the bottom bar [HomeViewLambda16] and the
 * pages [HomeViewLambda17]). Chats lists the rooms under the home top bar (a long press opens the
 * room's menu, [HomeViewLambda14] id 1), with the recovery entries above while the avatar carries
 * the backup indicator; People shows the close friends and date letter entries over the people
 * content; Spaces lists the spaces and offers to create one; Settings and Profile draw
 * [settingsContent] and [profileContent].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeScaffold(
    homeState: HomeState,
    onSettingsClick: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onProfileClick: () -> Unit,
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
    @Suppress("UNUSED_PARAMETER") onSessionClick: (SessionId) -> Unit,
    onUserProfileClick: (UserId) -> Unit,
    settingsContent: @Composable (Modifier) -> Unit,
    profileContent: @Composable (Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {
    val tabs = remember { listOf(HomeNavigationBarItem.Chats, HomeNavigationBarItem.People, HomeNavigationBarItem.Settings, HomeNavigationBarItem.Profile) }
    val pagerState = rememberPagerState { tabs.size }
    val chatsListState = rememberLazyListState()
    val spacesListState = rememberLazyListState()
    val snackbarHostState = remember { SnackbarHostState() }
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    val coroutineScope = rememberCoroutineScope()
    var contextMenu by remember { mutableStateOf<Pair<RoomListState.ContextMenu.Shown, Boolean>?>(null) }
    val peopleTab: @Composable (Modifier) -> Unit = { contentModifier ->
        Column(contentModifier) {
            closeFriendsContent(Modifier.fillMaxWidth())
            dateLetterContent(Modifier.fillMaxWidth())
            peopleContent(Modifier.weight(1f).fillMaxWidth())
        }
    }
    // The scaffold calls its slots as compiled functions: the modifier, the composer and the changed flags.
    fun slot(content: @Composable (Modifier) -> Unit) =
        { m: Any?, composer: Any?, _: Any? -> ComposeUpdater.call(composer as Composer) { content(m as Modifier) } }
    Column(modifier = modifier) {
        if (homeState.currentHomeNavigationBarItem == HomeNavigationBarItem.Chats) {
            // The entries wrap on narrow windows: a long name or id leaves the recovery entries their width.
            FlowRow(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                TextButton(
                    text = homeState.currentUser.displayName ?: homeState.currentUser.userId.value,
                    onClick = { onUserProfileClick(homeState.currentUser.userId) },
                )
                if (homeState.showAvatarIndicator) {
                    TextButton(text = stringResource(R.string.action_set_up_recovery), onClick = onSetUpRecoveryClick)
                    TextButton(text = stringResource(R.string.action_enter_recovery_key), onClick = onEnterRecoveryKeyClick)
                }
            }
        }
        val scaffold = HomeViewLambda12(
            listOf(ElementTheme.colors.bgCanvasDefault, ElementTheme.colors.bgSubtleSecondary),
            homeState,
            homeState.roomListState,
            false,
            onMessageSearchClick,
            { _: Any? -> },
            onSettingsClick,
            { _: Any? -> },
            scrollBehavior,
            onCreateRoomClick,
            snackbarHostState,
            pagerState,
            chatsListState,
            spacesListState,
            coroutineScope,
            onSettingsClick,
            tabs,
            { roomId: Any? -> onRoomClick(roomId as RoomId) },
            slot(peopleTab),
            slot(settingsContent),
            onCreateSpaceClick,
            onCreateRoomClick,
            { summary: Any? -> (summary as RoomListRoomSummary).let { contextMenu = RoomListState.ContextMenu.Shown(it.roomId) to it.isInvite } },
            slot(profileContent),
        )
        Box(modifier = Modifier.weight(1f)) { scaffold(currentComposer, 1) }
    }
    contextMenu?.let { (shown, isInvite) ->
        val close = { contextMenu = null }
        val sheetState = rememberModalBottomSheetState()
        // The menu's rows hide the sheet, then close the menu (the merged sheet callback's id 4).
        val hideThenClose = BottomSheetKtLambda0(sheetState, coroutineScope, close, 4)
        ModalBottomSheet(onDismissRequest = close, sheetState = sheetState) {
            HomeViewLambda14(
                shown,
                isInvite,
                { onRoomMenuAction(HomeRoomListMenuAction.RoomSettings(shown.roomId)) },
                { onRoomMenuAction(HomeRoomListMenuAction.ReportRoom(shown.roomId)) },
                { onRoomMenuAction(HomeRoomListMenuAction.DeclineInviteAndBlockUser(shown.roomId)) },
                { roomId: Any? -> onRoomMenuAction(HomeRoomListMenuAction.LeaveRoom(roomId as RoomId)) },
                hideThenClose,
                hideThenClose,
                hideThenClose,
                0,
            )(currentComposer, 1)
        }
    }
}

/** The spaces tab: the spaces the user is invited to and has joined, each opened as a room, and the creation of a space. */
@Composable
internal fun HomeSpacesContent(
    homeSpacesState: Any?,
    onCreateSpaceClick: () -> Unit,
    onSpaceClick: (RoomId) -> Unit,
    listState: LazyListState,
    modifier: Modifier,
) {
    val spaces = (homeSpacesState as? HomeSpacesState)?.let { it.invites + it.spaces }.orEmpty()
    LazyColumn(modifier = modifier, state = listState) {
        item { TextButton(text = stringResource(R.string.action_create_space), onClick = onCreateSpaceClick) }
        items(spaces, key = { it.roomId.value }) { space ->
            TextButton(text = space.name, onClick = { onSpaceClick(space.roomId) })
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
            // Bit 0 of the defaults mask stands for the modifier left out.
            if (default and 1 != 0) Modifier else modifier,
            topBarContent = { m -> topBarContent(m, androidx.compose.runtime.currentComposer, 0) },
        )
    }
}
