package io.element.android.features.messages.impl.timeline.factories

import io.element.android.features.poll.impl.model.DefaultPollContentStateFactory
import io.element.android.libraries.matrix.api.timeline.item.event.UnknownContent
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemEventFactory
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Keeps the items the timeline shows, newest first, built from the SDK's items (oldest first) each
 * time they change; items that are no event are left out.
 */
class TimelineItemsFactory(
    private val dispatchers: CoroutineDispatchers,
    private val eventItemFactory: TimelineItemEventFactory,
) {
    /** What the graph builds the factory from ([Impl] keeps the graph's providers). */
    interface Creator {
        fun create(): TimelineItemsFactory

        typealias Impl = `TimelineItemsFactory$Creator$Impl`
    }

    private val items = MutableStateFlow<ImmutableList<TimelineItem>>(persistentListOf())

    val timelineItems: StateFlow<ImmutableList<TimelineItem>> = items.asStateFlow()

    /** Held while the items are rebuilt, and while the paging (`CombineInternalLambda` 5) widens the window. */
    val lock = Mutex()

    /** The SDK's items last given, oldest first. */
    var latestRawItems: List<MatrixTimelineItem> = emptyList()

    /** How many of the newest SDK items are built. */
    var visibleWindowSize = Int.MAX_VALUE

    suspend fun replaceWith(timelineItems: List<MatrixTimelineItem>) = lock.withLock {
        latestRawItems = timelineItems
        buildAndEmitTimelineItemStates(timelineItems)
    }

    suspend fun buildAndEmitTimelineItemStates(timelineItems: List<MatrixTimelineItem>) = withContext(dispatchers.computation) {
        items.value = timelineItems.asReversed()
            .take(visibleWindowSize)
            .filterIsInstance<MatrixTimelineItem.Event>()
            // A poll's responses and its end show in the poll itself.
            .filterNot { (it.event.content as? UnknownContent)?.eventType in setOf(DefaultPollContentStateFactory.POLL_RESPONSE, DefaultPollContentStateFactory.POLL_END) }
            .map(eventItemFactory::create)
            .toImmutableList()
    }
}
