package io.element.android.features.messages.impl.actionlist

import io.element.android.features.messages.impl.actionlist.model.TimelineItemAction
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import kotlinx.collections.immutable.ImmutableList

/** The actions offered on the timeline item the user picked, if any. */
data class ActionListState(
    val target: Target,
    val eventSink: (ActionListEvent) -> Unit,
) {
    sealed interface Target {
        data object None : Target

        data class Success(val event: TimelineItem.Event, val actions: ImmutableList<TimelineItemAction>) : Target
    }
}
