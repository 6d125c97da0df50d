/*
 * Turns one pinned event into a banner item on the computation dispatcher: the item keeps the
 * event id as a plain string and the text the formatter gives.
 */
package io.element.android.features.messages.impl.pinned.banner

import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider.PinnedEvent
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext

/** Builds the banner's items from the pinned events, off the main thread. */
class PinnedMessagesBannerItemFactory(
    private val dispatchers: CoroutineDispatchers,
    private val formatter: PinnedMessagesBannerFormatter,
) {
    /**
     * The banner presenter calls this once for each loaded event, so each event switches
     * dispatcher on its own call.
     */
    suspend fun create(event: PinnedEvent): PinnedMessagesBannerItem = withContext(dispatchers.computation) {
        PinnedMessagesBannerItem(event.eventId.value, formatter.format(event))
    }
}
