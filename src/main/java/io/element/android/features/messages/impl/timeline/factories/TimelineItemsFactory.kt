package io.element.android.features.messages.impl.timeline.factories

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

    suspend fun replaceWith(timelineItems: List<MatrixTimelineItem>) = withContext(dispatchers.computation) {
        items.value = timelineItems.asReversed()
            .filterIsInstance<MatrixTimelineItem.Event>()
            .map(eventItemFactory::create)
            .toImmutableList()
    }
}
