package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.poll.api.pollcontent.PollContentState
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.secretchat.SecretChatTimer
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import kotlinx.collections.immutable.ImmutableList

/**
 * The timeline as shown: its items (newest first), which timeline it is, whether older events may
 * still be loaded, the item a peer read last, the failed item whose send failure dialog is open,
 * and what the rows draw with (the room, animations, thread summaries, retries, secret chat timer).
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
    /** What the rows need to know of the room. */
    val timelineRoomInfo: TimelineRoomInfo,
    /** Whether rows slide to their new places and resize smoothly (else a sent message gets its send moment). */
    val areTimelineAnimationsEnabled: Boolean,
    /** Whether a message that starts a thread shows its summary. */
    val displayThreadSummaries: Boolean,
    /** The failed messages being sent again now (they show as sending). */
    val inFlightRetryIds: Set<EventOrTransactionId> = emptySet(),
    /** The secret chat's timer (each message's remaining time shows), none in other rooms. */
    val secretChatTimer: SecretChatTimer? = null,
    /** The room's own wallpaper, drawn behind the timeline; none: the theme's background. */
    val wallpaper: RoomWallpaper? = null,
    /** The reaction a double tap on a message sends (none: double taps do nothing). */
    val quickReactionEmoji: String = "",
    /** The room's polls as drawn (answers, votes, whether ended), by the event that started each. */
    val polls: Map<EventId, PollContentState> = emptyMap(),
    /** The size of the messages' text, in sp (Settings, Appearance). */
    val messageTextSize: Int = 16,
    val eventSink: (TimelineEvent) -> Unit,
) {
    /** The newest event of the timeline. */
    val lastTimelineEvent: TimelineItem.Event? get() = timelineItems.firstOrNull() as? TimelineItem.Event

    /** Whether [item] can be selected: an event the server has given an id. */
    fun canSelect(item: TimelineItem): Boolean = item is TimelineItem.Event && item.eventId != null
}
