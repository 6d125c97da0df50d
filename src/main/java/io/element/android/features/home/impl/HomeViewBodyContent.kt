/*
 * Chooses the home screen body from the selected navigation tab and lays it out. People and Chats
 * each build a column with a HomeTopBar fed from homeState and roomListState, and put their
 * content below it. Spaces and Settings pass a full-size modifier to slots supplied by the caller,
 * and Calls draws nothing. Both top bars get the same callbacks, scroll behavior and room list
 * state, so the two tabs share filter and space filter state.
 */
package io.element.android.features.home.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.plus
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import io.element.android.features.home.impl.components.HomeTopBar
import io.element.android.features.home.impl.components.RoomListContentView
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.features.home.impl.spacefilters.SpaceFiltersView
import io.element.android.libraries.matrix.api.spaces.SpaceRoom

/**
 * Every input comes from the caller. The only thing kept across recompositions is a remembered
 * room click lambda in the Chats branch.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeViewBodyContent(
    tabs: List<HomeNavigationBarItem>,
    selectedIndex: Int,
    scrollBehavior: TopAppBarScrollBehavior,
    tabContent3: @Composable (Modifier) -> Unit,
    tabContent4: @Composable (Modifier) -> Unit,
    homeState: HomeState,
    roomListState: RoomListState,
    isSearchVisible: Boolean,
    onSettingsClick: () -> Unit,
    onFilterSelected: (RoomListFilter) -> Unit,
    onCreateChatClick: () -> Unit,
    onSpaceSelected: (SpaceRoom?) -> Unit,
    onStartChatClick: () -> Unit,
    contentPadding: PaddingValues,
    lazyListState: LazyListState,
    onInviteClick: () -> Unit,
    onNewRoomClick: () -> Unit,
    onRoomClick: (RoomListRoomSummary) -> Unit,
    onRoomOptionClick: (RoomListRoomSummary) -> Unit,
    bottomContent: @Composable (Modifier) -> Unit,
) {
    // selectedIndex is read straight from tabs with no bounds check, so it must be a valid index.
    // The when handles every HomeNavigationBarItem value, so each tab has a branch.
    when (tabs[selectedIndex]) {
        HomeNavigationBarItem.People -> {
            // No nestedScroll is attached here, so scrolling inside bottomContent is not reported
            // to scrollBehavior and does not move the top bar on this tab.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Unlike the Chats top bar, this one gets no unread chat count or pending invite
                // count.
                HomeTopBar(
                    tab = HomeNavigationBarItem.People,
                    currentUser = homeState.currentUserAndNeighbors,
                    showAvatarIndicator = homeState.showAvatarIndicator,
                    isSearchActive = isSearchVisible,
                    onOpenSettings = onSettingsClick,
                    onFilterSelected = onFilterSelected,
                    onCreateChatClick = onCreateChatClick,
                    onSpaceSelected = onSpaceSelected,
                    scrollBehavior = scrollBehavior,
                    canReportBug = homeState.canReportBug,
                    spacesViewMode = false,
                    filtersState = roomListState.filtersState,
                    spaceFiltersState = roomListState.spaceFiltersState,
                    onStartChatClick = onStartChatClick,
                )
                // weight(1f) gives bottomContent all the height left below the top bar.
                // navigationBarsPadding keeps it above the system navigation bar, and a further 96
                // dp is reserved at the bottom.
                val peopleModifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(bottom = 96.dp)
                bottomContent(peopleModifier)
            }
        }
        HomeNavigationBarItem.Chats -> {
            // The nested scroll connection lets the room list's scrolling drive scrollBehavior, so
            // the top bar collapses and expands with the list.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(scrollBehavior.nestedScrollConnection),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                HomeTopBar(
                    tab = HomeNavigationBarItem.Chats,
                    currentUser = homeState.currentUserAndNeighbors,
                    showAvatarIndicator = homeState.showAvatarIndicator,
                    isSearchActive = isSearchVisible,
                    onOpenSettings = onSettingsClick,
                    onFilterSelected = onFilterSelected,
                    onCreateChatClick = onCreateChatClick,
                    onSpaceSelected = onSpaceSelected,
                    scrollBehavior = scrollBehavior,
                    canReportBug = homeState.canReportBug,
                    spacesViewMode = false,
                    filtersState = roomListState.filtersState,
                    spaceFiltersState = roomListState.spaceFiltersState,
                    onStartChatClick = onStartChatClick,
                    unreadChatsCount = roomListState.unreadChatsCount,
                    pendingInvitesCount = roomListState.pendingInvitesCount,
                )
                // The Box takes the remaining height below the top bar, and its children overlap,
                // all anchored top-start.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The room click lambda is remembered with onRoomClick as its key, so the same
                    // instance is passed on every recomposition until the caller supplies a
                    // different callback. The caller's contentPadding is added to the padding from
                    // getLazyColumnContentPadding(). Long clicks go to onRoomOptionClick.
                    RoomListContentView(
                        contentState = roomListState.contentState,
                        filtersState = roomListState.filtersState,
                        spaceFiltersState = roomListState.spaceFiltersState,
                        lazyListState = lazyListState,
                        hideInvitesAvatar = roomListState.hideInvitesAvatars,
                        eventSink = roomListState.eventSink,
                        onInviteClick = onInviteClick,
                        onNewRoomClick = onNewRoomClick,
                        onRoomClick = remember(onRoomClick) { onRoomClick::invoke },
                        onStartChatClick = onStartChatClick,
                        contentPadding = getLazyColumnContentPadding() + contentPadding,
                        modifier = Modifier.fillMaxSize(),
                        onRoomLongClick = onRoomOptionClick,
                    )
                    // It is drawn after the list, so it appears on top of it, and it gets a null
                    // onBackClick here.
                    SpaceFiltersView(
                        state = roomListState.spaceFiltersState,
                        onBackClick = null,
                    )
                }
            }
        }
        // The Spaces and Settings branches hand their content to slot composables and only supply
        // the modifier.
        HomeNavigationBarItem.Spaces -> {
            tabContent3(
                Modifier
                    .fillMaxSize(),
            )
        }
        HomeNavigationBarItem.Settings -> {
            tabContent4(
                Modifier.fillMaxSize(),
            )
        }
        // The Calls tab shows an empty body.
        HomeNavigationBarItem.Calls -> {}
        // The profile page is drawn by the pager itself (HomeViewLambda17).
        HomeNavigationBarItem.Profile -> {}
    }
}
