/*
 * Turns the room's timeline items into the poll history's two lists. Each item that the poll state
 * factory accepts becomes an entry with its day; the list is then reversed and split by whether
 * each poll ended.
 */
package io.element.android.features.poll.impl.history.model

import io.element.android.features.poll.impl.model.DefaultPollContentStateFactory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.TimelineItem

/** Makes the poll history's lists from the room's timeline items, off the main thread. */
class PollHistoryItemsFactory(
    private val pollContentStateFactory: DefaultPollContentStateFactory,
    private val dateFormatter: DefaultDateFormatter,
    private val dispatchers: CoroutineDispatchers,
) {
    /**
     * The work runs on the computation dispatcher, and the caller suspends until both lists are
     * ready.
     */
    suspend fun create(items: List<TimelineItem>, userId: String): PollHistoryItems = withContext(dispatchers.computation) {
        // The whole list goes to the state factory with each item, so it can find that poll's
        // responses and end. asReversed gives a reversed view, so timeline polls [A, B, C] come
        // out as [C, B, A].
        val polls = items.mapNotNull { item ->
            val state = pollContentStateFactory.create(item, items, userId) ?: return@mapNotNull null
            // The `!!` holds because create returned non-null, and it returns null when asEvent()
            // is null.
            PollHistoryItem(dateFormatter.dateFormatterDay.format(item.asEvent()!!.timestamp.toLong(), true), state)
        }.asReversed()
        // Both lists keep the reversed order, and each poll lands in exactly one of them.
        PollHistoryItems(ongoing = polls.filterNot { it.state.isEnded }, past = polls.filter { it.state.isEnded })
    }
}
