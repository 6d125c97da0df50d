package io.element.android.features.poll.impl.history

import io.element.android.features.poll.impl.history.model.PollHistoryFilter
import io.element.android.features.poll.impl.history.model.PollHistoryItem
import io.element.android.features.poll.impl.history.model.PollHistoryItems

/** The list chosen and the room's polls. */
data class PollHistoryState(
    val activeFilter: PollHistoryFilter,
    val pollHistoryItems: PollHistoryItems,
    val eventSink: (PollHistoryEvent) -> Unit,
) {
    val pollHistoryForFilter: List<PollHistoryItem>
        get() = if (activeFilter == PollHistoryFilter.ONGOING) pollHistoryItems.ongoing else pollHistoryItems.past

    /** The presenter reads the room's whole timeline at once: there is no more to load. */
    val hasMoreToLoad: Boolean get() = false

    /** The presenter keeps no loading state: the lists fill as the timeline comes. */
    val isLoading: Boolean get() = false
}
