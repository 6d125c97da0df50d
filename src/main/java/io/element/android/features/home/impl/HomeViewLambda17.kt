package io.element.android.features.home.impl

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import io.element.android.features.home.impl.roomlist.RoomListState

/**
 * The home scaffold's content (built by [HomeViewLambda12], called with the scaffold's padding,
 * the composer and the changed flags): the tabs of the bottom bar ([items]) as the pages of
 * [pagerState], which follows the selected tab; Spaces and Calls, which the bar does not hold,
 * are drawn in the pager's place. Each tab's body is [HomeViewBodyContent]: the people tab draws
 * [contentSlot], the settings tab [extraContentSlot], the spaces tab the spaces (a space picked
 * opens through [onContentItemAction], [onContentAction] creates one); the profile page is
 * [trailingContentSlot]. The top bar's callbacks are those of the spaces top bar
 * ([HomeViewLambda14] id 0): [onTopBarAction] opens the search, [onTopBarSecondaryAction] the
 * settings, [onTopBarLastAction] the creation of a chat; a chat picked goes to
 * [onContentItemAction] (its room id), a long press to [onContentValueAction] (the chat).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class HomeViewLambda17(
    val state: HomeState,
    val scrollBehavior: TopAppBarScrollBehavior,
    val topBarFlag: Boolean,
    val items: List<*>,
    val pagerState: PagerState,
    val secondListState: LazyListState,
    val onContentItemAction: Function1<*, *>,
    val onBottomBarAction: Function0<*>,
    val contentSlot: Function3<*, *, *, *>,
    val extraContentSlot: Function3<*, *, *, *>,
    val roomListState: RoomListState,
    val onTopBarAction: Function0<*>,
    val onTopBarItemAction: Function1<*, *>,
    val onTopBarSecondaryAction: Function0<*>,
    val onTopBarValueAction: Function1<*, *>,
    val onTopBarLastAction: Function0<*>,
    val firstListState: LazyListState,
    val onContentAction: Function0<*>,
    val onContentSecondaryAction: Function0<*>,
    val onContentValueAction: Function1<*, *>,
    val trailingContentSlot: Function3<*, *, *, *>,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(padding: Any?, composer: Any?, changed: Any?): Any? {
        ComposeUpdater.call(composer as Composer) { Content(padding as PaddingValues) }
        return Unit
    }

    @Composable
    private fun Content(padding: PaddingValues) {
        val tabs = items as List<HomeNavigationBarItem>
        val current = state.currentHomeNavigationBarItem
        val page = tabs.indexOf(current)
        LaunchedEffect(page) {
            if (page >= 0 && pagerState.currentPage != page) pagerState.scrollToPage(page)
        }
        val modifier = Modifier.fillMaxSize().padding(padding)
        if (page < 0) {
            Box(modifier) { Body(HomeNavigationBarItem.entries, current.ordinal) }
        } else {
            HorizontalPager(state = pagerState, modifier = modifier, userScrollEnabled = false, key = { tabs[it] }) { index ->
                if (tabs[index] == HomeNavigationBarItem.Profile) {
                    slot(trailingContentSlot, Modifier.fillMaxSize())
                } else {
                    Body(tabs, index)
                }
            }
        }
    }

    @Composable
    private fun slot(slot: Function3<*, *, *, *>, modifier: Modifier) {
        (slot as Function3<Any?, Any?, Any?, Any?>).invoke(modifier, currentComposer, 0)
    }

    @Composable
    private fun Body(tabs: List<HomeNavigationBarItem>, index: Int) {
        HomeViewBodyContent(
            tabs = tabs,
            selectedIndex = index,
            scrollBehavior = scrollBehavior,
            tabContent3 = { HomeSpacesContent(state.homeSpacesState, { onContentAction() }, onContentItemAction as (Any?) -> Unit, secondListState, it) },
            tabContent4 = { slot(extraContentSlot, it) },
            homeState = state,
            roomListState = roomListState,
            isSearchVisible = topBarFlag,
            onSettingsClick = { onTopBarSecondaryAction() },
            onFilterSelected = onTopBarItemAction as (Any?) -> Unit,
            onCreateChatClick = { onTopBarLastAction() },
            onSpaceSelected = onTopBarValueAction as (Any?) -> Unit,
            onStartChatClick = { onTopBarAction() },
            contentPadding = PaddingValues(),
            lazyListState = firstListState,
            onInviteClick = {},
            onNewRoomClick = { onContentSecondaryAction() },
            onRoomClick = { (onContentItemAction as (Any?) -> Unit)(it.roomId) },
            onRoomOptionClick = onContentValueAction as (Any?) -> Unit,
            bottomContent = { slot(contentSlot, it) },
        )
    }
}
