package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.timeline.Timeline
import kotlinx.collections.immutable.ImmutableList

/**
 * The timeline as shown: its items (newest first), which timeline it is, whether older events may
 * still be loaded, the item a peer read last, and the failed item whose send failure dialog is open.
 */
data class TimelineState(
    val timelineItems: ImmutableList<TimelineItem>,
    val timelineMode: Timeline.Mode,
    val isLive: Boolean,
    /** The events selected (selection mode), or none. */
    val selectionState: SelectionState,
    val hasMoreToLoadBackwards: Boolean,
    val focusedEventId: EventId?,
    val latestPeerReadIndex: Int,
    val sendFailureDialogEvent: TimelineItem.Event? = null,
    val eventSink: (TimelineEvent) -> Unit,
) {
    /** Whether [item] can be selected: an event the server has given an id. */
    fun canSelect(item: TimelineItem): Boolean = item is TimelineItem.Event && item.eventId != null
}
