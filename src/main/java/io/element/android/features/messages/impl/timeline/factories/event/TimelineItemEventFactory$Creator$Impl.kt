package io.element.android.features.messages.impl.timeline.factories.event

/**
 * The graph's creator of the event item factory. [delegateFactory] holds the graph's providers of
 * the content factory, client, date formatter, permalink parser and summary formatter; the factory
 * here maps the SDK's contents itself and reads none of them.
 */
class `TimelineItemEventFactory$Creator$Impl`(
    @JvmField val delegateFactory: Any?,
) : TimelineItemEventFactory.Creator {
    override fun create(): TimelineItemEventFactory = TimelineItemEventFactory()
}
