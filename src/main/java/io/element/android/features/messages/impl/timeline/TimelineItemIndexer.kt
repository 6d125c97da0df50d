package io.element.android.features.messages.impl.timeline

/**
 * The index of the loaded timeline items by event id, which the timeline keeps so that a jump to
 * an event can tell whether that event is already loaded. One per timeline presenter; the graph
 * builds it through the merged factory [MetroFactory] (id 0).
 */
class TimelineItemIndexer {
    typealias MetroFactory = `TimelineItemIndexer$MetroFactory`
}
