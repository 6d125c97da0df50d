package io.element.android.features.messages.impl.timeline.factories

import coil3.ImageLoaderMerged
import dev.zacsweers.metro.Provider
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemEventFactory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers

/**
 * The graph's creator of the timeline items factory: [delegateFactory] holds the providers of the
 * event item factory's creator and of the dispatchers (then the virtual item factory and the
 * grouper, which the factory here does without).
 */
class `TimelineItemsFactory$Creator$Impl`(
    @JvmField val delegateFactory: ImageLoaderMerged.Builder,
) : TimelineItemsFactory.Creator {
    override fun create(): TimelineItemsFactory = TimelineItemsFactory(
        dispatchers = (delegateFactory.defaults as Provider<*>).invoke() as CoroutineDispatchers,
        eventItemFactory = ((delegateFactory.context as Provider<*>).invoke() as TimelineItemEventFactory.Creator).create(),
    )
}
