/*
 * Collects the room's info, and each new value restarts produceState, which reloads the pinned
 * events and maps each one through the item factory. An index kept across reloads picks the item
 * shown. The state is Loading until the first load succeeds, Hidden for an empty list, and Loaded
 * otherwise.
 */
package io.element.android.features.messages.impl.pinned.banner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlin.coroutines.cancellation.CancellationException

/** Loads the room's pinned messages (again when the room changes) and steps through them. */
class PinnedMessagesBannerPresenter(
    private val room: JoinedRustRoom,
    private val itemFactory: PinnedMessagesBannerItemFactory,
    private val pinnedEventsTimelineProvider: DefaultPinnedEventsTimelineProvider,
) : Presenter<PinnedMessagesBannerState> {
    @Composable
    override fun present(): PinnedMessagesBannerState {
        val roomInfo by room.baseRoom.roomInfoFlow.collectAsState()
        val items by produceState<List<PinnedMessagesBannerItem>?>(null, roomInfo) {
            // A failure other than cancellation keeps the previous list; before the first success
            // that is null, so the banner stays Loading. Cancellation is rethrown, so a new
            // roomInfo can cancel a load still running.
            value = runCatching { pinnedEventsTimelineProvider.loadPinnedEvents().map { itemFactory.create(it) } }.getOrElse { if (it is CancellationException) throw it else value }
        }
        var index by remember { mutableIntStateOf(0) }
        val loaded = items ?: return PinnedMessagesBannerState.Loading
        if (loaded.isEmpty()) return PinnedMessagesBannerState.Hidden
        // A reload can shrink the list while the index stays, so it is clamped: index 4 with 3
        // items shows item 2.
        val current = index.coerceIn(0, loaded.lastIndex)
        return PinnedMessagesBannerState.Loaded(loaded[current], current, loaded.size) { event ->
            when (event) {
                // Wraps past the end: with 3 items, current 2 gives (2 + 1) % 3 = 0.
                PinnedMessagesBannerEvent.MoveToNextPinned -> index = (current + 1) % loaded.size
            }
        }
    }
}
