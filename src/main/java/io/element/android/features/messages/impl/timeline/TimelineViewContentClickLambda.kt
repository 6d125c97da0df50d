package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.timeline.model.TimelineItem

/**
 * A click on a timeline row's content ([classId] 0) or a long press on it (1): in selection mode
 * it selects or unselects the row; otherwise it goes to [onClick].
 */
class TimelineViewContentClickLambda(
    private val state: TimelineState,
    private val onClick: (TimelineItem.Event) -> Unit,
    @Suppress("unused") private val classId: Int,
) : (TimelineItem.Event) -> Unit {
    override fun invoke(event: TimelineItem.Event) {
        val eventId = event.eventId
        if (state.selectionState is SelectionState.Active && eventId != null) {
            state.eventSink(TimelineEvent.ToggleSelection(eventId))
        } else {
            onClick(event)
        }
    }
}
