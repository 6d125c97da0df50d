package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLegacyCallInviteContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemRedactedContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemRtcNotificationContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStateContent
import io.element.android.features.messages.impl.timeline.model.virtual.TimelineItemDaySeparatorModel
import io.element.android.features.messages.impl.timeline.model.virtual.TimelineItemReadMarkerModel
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.secretchat.SecretChatTimer
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Projects a raw timeline snapshot onto the items that are shown:
 *  - filters out redacted events and hidden event ids, also inside grouped events (groups left
 *    without events are dropped),
 *  - drops hidden in-reply-to targets ([sanitizeInReplyTo]),
 *  - keeps a day separator only when an event was kept since the previous kept separator,
 *  - drops a leading read marker when more than one item remains,
 *  - with a frozen timer, drops disappearing messages whose expiry is at or before the frozen time.
 */
internal fun visibleTimelineItems(
    timelineItems: ImmutableList<TimelineItem>,
    hiddenEventIds: Set<EventId>,
    frozenTimer: Pair<SecretChatTimer?, Long>,
): ImmutableList<TimelineItem> {
    // The frozen time is the cutoff for disappearing messages, so the result does not change as
    // the clock moves on.
    val (baseTimer, baseTimeMillis) = frozenTimer

    val filteredTimelineItems = timelineItems
        .mapNotNull { item ->
            when (item) {
                is TimelineItem.Event -> {
                    // Redacted events are dropped here, before the timer stage, whatever the
                    // timer.
                    if (item.content is TimelineItemRedactedContent) {
                        null
                    } else if (item.eventId in hiddenEventIds) {
                        null
                    } else {
                        // A kept event still has its in-reply-to target removed when that target
                        // is hidden.
                        item.sanitizeInReplyTo(hiddenEventIds)
                    }
                }
                is TimelineItem.GroupedEvents -> {
                    val filteredEvents = item.events
                        .filterNot { it.content is TimelineItemRedactedContent }
                        .filterNot { it.eventId in hiddenEventIds }
                        .map { it.sanitizeInReplyTo(hiddenEventIds) }
                        .toImmutableList()
                    // A group whose events were all filtered out is dropped rather than kept
                    // empty.
                    if (filteredEvents.isNotEmpty()) {
                        TimelineItem.GroupedEvents(
                            id = item.id,
                            events = filteredEvents,
                            aggregatedReadReceipts = item.aggregatedReadReceipts,
                        )
                    } else {
                        null
                    }
                }
                is TimelineItem.Virtual -> item
            }
        }

    // Get rid of date separators that have no event kept since the previous kept separator
    val withoutDanglingDaySeparators = ArrayList<TimelineItem>(filteredTimelineItems.size)
    // Starts false, so a separator heading the list is dropped. Example: [Sep A, Event, Sep B, Sep
    // C, Event] gives [Event, Sep B, Event].
    var hasEventSinceSeparator = false
    for (item in filteredTimelineItems) {
        when (item) {
            is TimelineItem.Event, is TimelineItem.GroupedEvents -> {
                withoutDanglingDaySeparators.add(item)
                hasEventSinceSeparator = true
            }
            is TimelineItem.Virtual -> {
                if (item.model is TimelineItemDaySeparatorModel) {
                    if (hasEventSinceSeparator) {
                        withoutDanglingDaySeparators.add(item)
                        hasEventSinceSeparator = false
                    }
                } else {
                    // Other virtual items are always kept and leave the flag unchanged.
                    withoutDanglingDaySeparators.add(item)
                }
            }
        }
    }

    // A read marker heading the list is dropped unless it is the only item
    val head = withoutDanglingDaySeparators.firstOrNull()
    // The size check keeps a lone read marker, so this step never turns a one-item list into an
    // empty one.
    val dedupedTimelineItems = if (
        withoutDanglingDaySeparators.size > 1 &&
        (head as? TimelineItem.Virtual)?.model is TimelineItemReadMarkerModel
    ) {
        withoutDanglingDaySeparators.drop(1)
    } else {
        withoutDanglingDaySeparators
    }
    val visibleItems = dedupedTimelineItems.toImmutableList()

    // Without a timer nothing expires and the list is returned as is.
    return if (baseTimer == null) {
        visibleItems
    } else {
        visibleItems
            .mapNotNull { item ->
                val disappears = item is TimelineItem.Event && run {
                    val disappearingTimestamp = when (item.content) {
                        is TimelineItemRedactedContent -> return@run true
                        is TimelineItemStateContent,
                        is TimelineItemRtcNotificationContent,
                        is TimelineItemLegacyCallInviteContent -> null
                        else -> {
                            // With the timer Off, or a send time of 0 or less, no expiry is
                            // computed and the event stays.
                            if (baseTimer != SecretChatTimer.Off && item.sentTimeMillis > 0L) {
                                // Example: a 30 s timer and a send time of 1_000_000 give
                                // 1_030_000; the event is dropped once the frozen time is at least
                                // 1_030_000.
                                baseTimer.seconds * 1000L + item.sentTimeMillis
                            } else null
                        }
                    }
                    disappearingTimestamp != null && baseTimeMillis >= disappearingTimestamp
                }

                item.takeIf { !disappears }
            }
            .toImmutableList()
    }
}
