package io.element.android.features.messages.impl.timeline.components

import io.element.android.features.messages.impl.timeline.model.TimelineItem

/** A row's callback of two values bound to its [event] ([classId] 0): the value given goes with it. */
class TimelineItemRowEventActionLambda(
    private val callback: (TimelineItem.Event, Any?) -> Unit,
    private val event: TimelineItem.Event,
    @Suppress("unused") private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) = callback(event, value)
}
