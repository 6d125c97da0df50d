package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.timeline.model.TimelineItem

/** A row's selection indicator was clicked ([classId] 1): the row is selected or unselected. */
class TimelineViewContentLambda(
    private val state: TimelineState,
    @Suppress("unused") private val classId: Int,
) : (TimelineItem.Event) -> Unit {
    override fun invoke(event: TimelineItem.Event) {
        event.eventId?.let { state.eventSink(TimelineEvent.ToggleSelection(it)) }
    }
}
