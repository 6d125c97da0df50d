package io.element.android.features.messages.impl.selection

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent

/** What the selection-mode top bar may offer for the messages currently selected. */
data class SelectionCapabilities(
    val canEdit: Boolean,
    val canForward: Boolean,
    val canDelete: Boolean,
    val canCopyText: Boolean,
    val canCopyLink: Boolean,
    val canPin: Boolean,
    val canUnpin: Boolean,
    val canReport: Boolean,
    val canViewSource: Boolean,
) {
    companion object {
        /**
         * What the room screen does on [selected]: one text of the user's edited, one text copied or forwarded, one
         * message pinned, one message of another reported; the user's own messages deleted. The
         * room flow has no link or source screen, so those stay off.
         */
        fun of(selected: List<TimelineItem.Event>): SelectionCapabilities {
            val single = selected.singleOrNull()
            val isText = single?.content is TimelineItemTextBasedContent
            return SelectionCapabilities(
                canEdit = isText && single.isMine,
                canForward = isText && single.eventId != null,
                canDelete = selected.isNotEmpty() && selected.all { it.isMine },
                canCopyText = isText,
                canCopyLink = false,
                canPin = single?.eventId != null,
                canUnpin = false,
                canReport = single?.eventId != null && !single.isMine,
                canViewSource = false,
            )
        }
    }
}
