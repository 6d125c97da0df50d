package io.element.android.features.home.impl

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import io.element.android.features.home.impl.components.TuBodyBottomBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The home scaffold's bottom bar slot (built by [HomeViewLambda12], called with the composer and
 * the changed flags): the tabs of the bar. A tab picked selects it through the home's presenter;
 * the chats tab picked again scrolls the chats back to the top and shows the top bar. The bar's
 * extra entry calls [onBottomBarAction].
 */
@Suppress("UNUSED_PARAMETER")
class HomeViewLambda16(
    val state: HomeState,
    val pagerState: PagerState,
    val firstListState: LazyListState,
    val secondListState: LazyListState,
    val coroutineScope: CoroutineScope,
    val scrollBehavior: TopAppBarScrollBehavior,
    val onBottomBarAction: Function0<*>,
    val classId: Int,
) : (Any?, Any?) -> Any? {
    @OptIn(ExperimentalMaterial3Api::class)
    private fun select(item: HomeNavigationBarItem) {
        if (item == HomeNavigationBarItem.Chats && state.currentHomeNavigationBarItem == item) {
            coroutineScope.launch {
                scrollBehavior.state.heightOffset = 0f
                firstListState.animateScrollToItem(0)
            }
        } else {
            state.eventSink(HomeEvent.SelectHomeNavigationBarItem(item))
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        ComposeUpdater.call(o as Composer) {
            TuBodyBottomBar(
                item = state.currentHomeNavigationBarItem,
                user = state.currentUser,
                chatsBadgeCount = state.roomListState.unreadChatsCount,
                onVpnClick = { onBottomBarAction() },
                onChatsClick = { select(HomeNavigationBarItem.Chats) },
                onPeopleClick = { select(HomeNavigationBarItem.People) },
                onSettingsClick = { select(HomeNavigationBarItem.Settings) },
                onProfileClick = { select(HomeNavigationBarItem.Profile) },
            )
        }
        return Unit
    }
}
