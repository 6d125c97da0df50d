package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.timeline.Timeline

/** What the timeline screen asks of its presenter. */
sealed interface TimelineEvent {
    /** Load more events in [direction] (the user scrolled to an end of the loaded items). */
    data class LoadMore(val direction: Timeline.PaginationDirection) : TimelineEvent

    /** Scrolling stopped with the item at [firstIndex] (0: the newest) first in view. */
    data class OnScrollFinished(val firstIndex: Int) : TimelineEvent

    /** Show the timeline around [eventId]. */
    data class FocusOnEvent(val eventId: EventId) : TimelineEvent

    /** Selects the event [eventId], entering selection mode, or unselects it (the mode ends with the last one). */
    data class ToggleSelection(val eventId: EventId) : TimelineEvent

    /** Leave selection mode, unselecting all. */
    data object ExitSelectionMode : TimelineEvent

    /** Show the live timeline again. */
    data object JumpToLive : TimelineEvent

    /** Open the thread whose root is [threadRootEventId] (a row's thread summary was clicked). */
    data class OpenThread(val threadRootEventId: EventId) : TimelineEvent

    /** Show what can be done with [event], whose sending failed (a failed row was clicked). */
    data class ShowSendFailureDialog(val event: TimelineItem.Event) : TimelineEvent

    /** Close the send failure dialog. */
    data object HideSendFailureDialog : TimelineEvent

    /** Vote for [answerId] in the poll started by [pollStartId] (picked again, the vote is taken back). */
    data class SelectPollAnswer(val pollStartId: EventId, val answerId: String) : TimelineEvent

    /** End the poll started by [pollStartId] (its creator's). */
    data class EndPoll(val pollStartId: EventId) : TimelineEvent
}
