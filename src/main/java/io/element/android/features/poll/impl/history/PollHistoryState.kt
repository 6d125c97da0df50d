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
}
