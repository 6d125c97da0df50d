/*
 * Two suspend helpers drive a PagerState. syncHeroIds hands each snapshot-flow value to a
 * collector together with the current hero ids and event sink, and stays suspended while it
 * collects. scrollHeroToTab, for any tab except Spaces, clears the stored list and snaps the pager
 * to that tab's index.
 */
package io.element.android.call.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.`PagerState$$ExternalSyntheticLambda1`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import io.element.android.features.home.impl.HomeNavigationBarItem
import kotlinx.collections.immutable.ImmutableList
import kotlin.math.abs

suspend fun syncHeroIds(
    pagerState: PagerState,
    currentHeroIds: MutableState<ImmutableList<String>>,
    currentEventSink: MutableState<Function1<ElementCallScreenEvent, Unit>>,
) {
    val flow = Updater.snapshotFlow(`PagerState$$ExternalSyntheticLambda1`(pagerState, 5))
    flow.collect(CallStageCollector(14, currentHeroIds, currentEventSink))
}

suspend fun scrollHeroToTab(
    mutableState: MutableState<ImmutableList<String>?>,
    pagerState: PagerState,
    state: MutableState<HomeNavigationBarItem>,
) {
    if (state.value != HomeNavigationBarItem.Spaces) {
        val tuBodyTabIndex = HomeNavigationBarItem.tuBodyTabIndex(state.value)
        mutableState.value = null
        // Scrolls when the pager is on another page or off its page by more than 0.001. For
        // example, page 2 with offset 0.3 scrolls, while offset 0.0005 does not.
        if (pagerState.currentPage != tuBodyTabIndex || abs(pagerState.currentPageOffsetFraction) > 0.001f) {
            pagerState.scrollToPage(tuBodyTabIndex)
        }
    }
}
