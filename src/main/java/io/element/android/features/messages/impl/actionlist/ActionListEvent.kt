package io.element.android.features.messages.impl.actionlist

import io.element.android.features.messages.impl.timeline.model.TimelineItem

/** What the action list asks of its presenter. */
sealed interface ActionListEvent {
    /** Works out the actions offered on [event]; [isPinned] tells whether it is pinned now. */
    data class ComputeForMessage(val event: TimelineItem.Event, val isPinned: Boolean) : ActionListEvent

    data object Clear : ActionListEvent
}
