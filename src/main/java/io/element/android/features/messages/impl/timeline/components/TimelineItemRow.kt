package io.element.android.features.messages.impl.timeline.components

import android.text.format.DateFormat
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.messages.impl.secretchat.SecretChatRemainingTimeKt
import io.element.android.features.messages.impl.timeline.TimelineEvent
import io.element.android.features.messages.impl.timeline.TimelineRoomInfo
import io.element.android.features.messages.impl.timeline.model.OutgoingMessageStatus
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.TimelineItemSelectionData
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStateContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextContent
import io.element.android.features.messages.impl.timeline.model.virtual.TimelineItemDaySeparatorModel
import io.element.android.features.messages.impl.timeline.model.virtual.TimelineItemReadMarkerModel
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.messageBubbleColor
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo
import io.element.android.libraries.matrix.api.timeline.item.event.LocalEventSendState
import ua.tubody.messenger.R
import java.util.Date
import kotlin.math.roundToInt

/**
 * One row of a timeline: a day separator or the read marker, a group of state events, or an
 * event (its sender, the message it replies to, its bubble with the time, the secret chat's
 * remaining time and the send status, a failed send, its thread's summary, its reactions).
 * Drawn through the compiled forms of [CallMenuItemKt] (the first commit's restart lambdas
 * [TimelineItemRowLambda] and [TimelineItemRowContentLambda] re-enter them), with the event's
 * content drawn by [eventContentView] ([TimelineItemRowEventContentLambda] when none is given).
 *
 * A tap on the content goes to [onContentClick] (after the time a second tap may take: a double tap
 * sends [quickReactionEmoji], at most once a second), a long press to [onLongClick]; the quote
 * of the message replied to goes to [analyticsOptInPresenterPresent] (the minifier's name of
 * that click), a swipe to the right to [onSwipeToReply].
 */
@Composable
fun TimelineItemRow(
    timelineItem: TimelineItem,
    timelineMode: Timeline.Mode,
    timelineRoomInfo: TimelineRoomInfo,
    isLastOutgoingMessage: Boolean,
    timelineProtectionState: TimelineProtectionState,
    focusedEventId: EventId?,
    displayThreadSummaries: Boolean,
    selectionState: TimelineItemSelectionData,
    onUserDataClick: (UserId) -> Unit,
    onLinkClick: (io.element.android.features.messages.impl.link.Link) -> Unit,
    analyticsOptInPresenterPresent: (EventId) -> Unit,
    onContentClick: (TimelineItem.Event) -> Unit,
    onGalleryItemClick: (TimelineItem.Event, Int) -> Unit,
    onLongClick: (TimelineItem.Event) -> Unit,
    onSelectItemClick: (TimelineItem.Event) -> Unit,
    onReactionClick: (String, TimelineItem.Event) -> Unit,
    onReactionLongClick: (String, TimelineItem.Event) -> Unit,
    onMoreReactionsClick: (TimelineItem.Event) -> Unit,
    onReadReceiptClick: (TimelineItem.Event) -> Unit,
    onJoinCallClick: (TimelineItem.Event) -> Unit,
    onSwipeToReply: (TimelineItem.Event) -> Unit,
    eventSink: (TimelineEvent) -> Unit,
    modifier: Modifier = Modifier,
    outgoingMessageStatus: OutgoingMessageStatus? = null,
    animateWithSendMomentAt: Boolean = false,
    quickReactionEmoji: String = "",
    eventContentView: EventContentView? = null,
) {
    CallMenuItemKt.TimelineItemRow_jpj6640(
        timelineItem, timelineMode, timelineRoomInfo, isLastOutgoingMessage, timelineProtectionState, focusedEventId?.value,
        displayThreadSummaries, selectionState, onUserDataClick, onLinkClick, analyticsOptInPresenterPresent, onContentClick,
        onGalleryItemClick, onLongClick, onSelectItemClick, onReactionClick, onReactionLongClick, onMoreReactionsClick,
        onReadReceiptClick, onJoinCallClick, onSwipeToReply, eventSink, modifier, outgoingMessageStatus, animateWithSendMomentAt,
        quickReactionEmoji, eventContentView, currentComposer, 0, 0, 0, if (eventContentView == null) DEFAULT_CONTENT_VIEW else 0,
    )
}

/**
 * How a row draws an event's content, in the compiled form of a composable lambda: the event, the
 * modifier, what it reports of its text's layout (the time is drawn beside or below it), the
 * composer and the changed flags.
 */
typealias EventContentView = Function5<TimelineItem.Event, Modifier, (TextLayoutResult) -> Unit, Composer, Int, Any?>

/** The bit of the compiled row's defaults that says no content view was given. */
internal const val DEFAULT_CONTENT_VIEW = 1 shl 26

/** The time a double tap waits before it sends the quick reaction again. */
private const val QUICK_REACTION_INTERVAL_MILLIS = 1_000L

/** The row: [TimelineItemRow] once its compiled form has opened the restart group. */
@Suppress("LongParameterList")
@Composable
internal fun TimelineItemRowBody(
    item: TimelineItem,
    mode: Timeline.Mode,
    roomInfo: TimelineRoomInfo,
    isLastOutgoingMessage: Boolean,
    protection: TimelineProtectionState,
    focusedEventId: String?,
    displayThreadSummaries: Boolean,
    selection: TimelineItemSelectionData,
    onUserDataClick: (UserId) -> Unit,
    onLinkClick: (io.element.android.features.messages.impl.link.Link) -> Unit,
    onInReplyToClick: (EventId) -> Unit,
    onContentClick: (TimelineItem.Event) -> Unit,
    onGalleryItemClick: (TimelineItem.Event, Int) -> Unit,
    onLongClick: (TimelineItem.Event) -> Unit,
    onSelectItemClick: (TimelineItem.Event) -> Unit,
    onReactionClick: (String, TimelineItem.Event) -> Unit,
    onReactionLongClick: (String, TimelineItem.Event) -> Unit,
    onMoreReactionsClick: (TimelineItem.Event) -> Unit,
    onReadReceiptClick: (TimelineItem.Event) -> Unit,
    onJoinCallClick: (TimelineItem.Event) -> Unit,
    onSwipeToReply: (TimelineItem.Event) -> Unit,
    eventSink: (TimelineEvent) -> Unit,
    modifier: Modifier,
    outgoingStatus: OutgoingMessageStatus?,
    animateWithSendMoment: Boolean,
    quickReactionEmoji: String,
    eventContentView: EventContentView?,
) {
    when (item) {
        is TimelineItem.Virtual -> when (val model = item.model) {
            is TimelineItemDaySeparatorModel -> Text(
                text = model.formattedDate,
                modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
                textAlign = TextAlign.Center,
                style = ElementTheme.typography.fontBodySmMedium,
                color = ElementTheme.colors.textSecondary,
            )
            TimelineItemReadMarkerModel -> TimelineItemReadMarkerView(modifier)
            else -> Unit
        }
        is TimelineItem.GroupedEvents -> CallMenuItemKt.TimelineItemGroupedEventsRow_Q_wVNf8(
            item, mode, roomInfo, protection, isLastOutgoingMessage, focusedEventId, displayThreadSummaries,
            onUserDataClick, onLinkClick, onInReplyToClick, onContentClick, onLongClick, onSelectItemClick,
            onReactionClick, onReactionLongClick, onMoreReactionsClick, onReadReceiptClick, onSwipeToReply,
            modifier, selection.isSelectionModeActive, null, currentComposer, 0, 0,
        )
        is TimelineItem.Event -> {
            // A swipe to the right replies to the message.
            var swipe by remember { mutableFloatStateOf(0f) }
            val isHighlighted = (focusedEventId != null && item.eventId?.value == focusedEventId) || selection.isSelected
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .background(if (isHighlighted) ElementTheme.colors.messageFocusedBgDefault else Color.Transparent)
                    .offset { IntOffset(swipe.roundToInt(), 0) }
                    .draggable(
                        state = rememberDraggableState { swipe = (swipe + it).coerceIn(0f, SWIPE_MAX) },
                        orientation = Orientation.Horizontal,
                        enabled = !selection.isSelectionModeActive && item.eventId != null,
                        onDragStopped = {
                            if (swipe >= SWIPE_TO_REPLY) onSwipeToReply(item)
                            swipe = 0f
                        },
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (selection.isSelectionModeActive) {
                    Checkbox(
                        checked = selection.isSelected,
                        onCheckedChange = { onSelectItemClick(item) },
                        enabled = selection.selectable,
                    )
                }
                CallMenuItemKt.TimelineItemRowContent_jpj6640(
                    item, mode, roomInfo, isLastOutgoingMessage, protection, focusedEventId, displayThreadSummaries,
                    onUserDataClick, onLinkClick, onInReplyToClick, onContentClick, onGalleryItemClick, onLongClick,
                    onSelectItemClick, onReactionClick, onReactionLongClick, onMoreReactionsClick, onReadReceiptClick,
                    onJoinCallClick, onSwipeToReply, eventSink, Modifier.weight(1f), outgoingStatus, selection,
                    animateWithSendMoment, quickReactionEmoji, eventContentView, currentComposer, 0, 0, 0,
                )
            }
        }
    }
}

private const val SWIPE_MAX = 240f
private const val SWIPE_TO_REPLY = 160f

/**
 * An event's row: the sender (not in a direct chat, nor for the user's own), the quote of the
 * message it replies to, its bubble, then a failed send, its thread's summary and its reactions.
 */
@Suppress("LongParameterList")
@Composable
internal fun TimelineItemRowContentBody(
    event: TimelineItem.Event,
    roomInfo: TimelineRoomInfo,
    displayThreadSummaries: Boolean,
    onUserDataClick: (UserId) -> Unit,
    onInReplyToClick: (EventId) -> Unit,
    onReactionClick: (String, TimelineItem.Event) -> Unit,
    onReactionLongClick: (String, TimelineItem.Event) -> Unit,
    onMoreReactionsClick: (TimelineItem.Event) -> Unit,
    eventSink: (TimelineEvent) -> Unit,
    modifier: Modifier,
    outgoingStatus: OutgoingMessageStatus?,
    animateWithSendMoment: Boolean,
    eventContentView: EventContentView,
) {
    val isStateEvent = event.content is TimelineItemStateContent
    Column(
        modifier = modifier.padding(horizontal = 12.dp, vertical = 2.dp),
        horizontalAlignment = when {
            isStateEvent -> Alignment.CenterHorizontally
            event.isMine -> Alignment.End
            else -> Alignment.Start
        },
    ) {
        if (!event.isMine && !roomInfo.isDm && !isStateEvent) {
            Text(
                text = event.senderDisplayName ?: event.senderId.extractedDisplayName,
                modifier = Modifier.clickable { onUserDataClick(event.senderId) },
                style = ElementTheme.typography.fontBodySmMedium,
                color = ElementTheme.colors.textSecondary,
            )
        }
        val inReplyTo = event.inReplyTo as? InReplyTo.Ready
        val quoted = inReplyTo?.content as? String
        if (inReplyTo != null && quoted != null) {
            Text(
                text = quoted,
                modifier = Modifier
                    .widthIn(max = 280.dp)
                    .padding(vertical = 2.dp)
                    .clickable { onInReplyToClick(EventId(inReplyTo.eventId)) }
                    .background(ElementTheme.colors.bgSubtleSecondary, RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                maxLines = 2,
                style = ElementTheme.typography.fontBodySmRegular,
                color = ElementTheme.colors.textSecondary,
            )
        }
        if (isStateEvent) {
            InvokeEventContentView(eventContentView, event, Modifier, {})
        } else {
            MessageBubble(event, outgoingStatus, animateWithSendMoment, eventContentView)
        }
        // A failed send: its click offers to send it again or to remove it.
        if (event.localSendState is LocalEventSendState.Failed) {
            TextButton(onClick = TimelineItemRowActionLambda(event, eventSink, 4)::invoke) {
                Text(stringResource(R.string.common_sending_failed), color = ElementTheme.colors.textCriticalPrimary)
            }
        }
        // The thread started on this event: its summary opens the thread.
        if (displayThreadSummaries && !roomInfo.isThreaded && event.threadReplyCount > 0) {
            TextButton(onClick = TimelineItemRowActionLambda(event, eventSink, 8)::invoke) {
                Text(pluralStringResource(R.plurals.screen_timeline_thread_summary_replies, event.threadReplyCount, event.threadReplyCount))
            }
        }
        if (event.reactions.isNotEmpty()) {
            TimelineItemReactionsView(
                event = event,
                sessionId = roomInfo.sessionId,
                canReact = roomInfo.userHasPermissionToSendReaction,
                onReactionClick = onReactionClick,
                onReactionLongClick = onReactionLongClick,
                onMoreReactionsClick = onMoreReactionsClick,
            )
        }
    }
}

/**
 * The bubble of a message: its content, then its time, the secret chat's remaining time and, for
 * the user's own, the send status. A message the user just sent grows into place (its send moment).
 */
@Composable
private fun MessageBubble(
    event: TimelineItem.Event,
    outgoingStatus: OutgoingMessageStatus?,
    animateWithSendMoment: Boolean,
    eventContentView: EventContentView,
) {
    val sendMoment = remember(event.id) { Animatable(if (animateWithSendMoment && event.localSendState is LocalEventSendState.Sending) 0.8f else 1f) }
    LaunchedEffect(sendMoment) { sendMoment.animateTo(1f) }
    // Where the time goes: beside the last line of a text when it fits, else below it.
    var timestampPosition by remember { mutableStateOf(TimestampPosition.Default) }
    Surface(
        modifier = Modifier.widthIn(max = 320.dp).scale(sendMoment.value),
        shape = RoundedCornerShape(12.dp),
        color = messageBubbleColor(event.isMine),
    ) {
        Column(Modifier.padding(horizontal = 10.dp, vertical = 6.dp)) {
            InvokeEventContentView(eventContentView, event, Modifier, { layout ->
                val lastLineWidth = layout.getLineRight(layout.lineCount - 1)
                timestampPosition = if (layout.size.width - lastLineWidth > TIME_WIDTH) TimestampPosition.Aligned else TimestampPosition.Below
            })
            Row(
                modifier = Modifier.align(Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                val tint = ElementTheme.colors.textSecondary
                SecretChatRemainingTimeKt.SecretChatRemainingTime_RPmYEkk(event, tint.value.toLong(), currentComposer as androidx.compose.runtime.GapComposer, 0)
                if ((event.content as? TimelineItemTextContent)?.isEdited == true) {
                    Text(stringResource(R.string.common_edited_suffix), style = ElementTheme.typography.fontBodyXsRegular, color = tint)
                }
                Text(
                    text = DateFormat.getTimeFormat(LocalContext.current).format(Date(event.sentTimeMillis)),
                    style = ElementTheme.typography.fontBodyXsRegular,
                    color = tint,
                    modifier = if (timestampPosition == TimestampPosition.Aligned) Modifier.offset(y = (-2).dp) else Modifier,
                )
                // A failed send shows its own button under the bubble.
                outgoingStatus?.takeUnless { it == OutgoingMessageStatus.Failed }?.let { OutgoingStatusIcon(it, Modifier.size(14.dp)) }
            }
        }
    }
}

/** The room of the time beside a text's last line, in pixels. */
private const val TIME_WIDTH = 120f

/** Draws [event] through [view] (a compiled composable lambda), in a group of its own so that it may skip. */
@Composable
internal fun InvokeEventContentView(
    view: EventContentView,
    event: TimelineItem.Event,
    modifier: Modifier,
    onContentLayoutChange: (TextLayoutResult) -> Unit,
) {
    view.invoke(event, modifier, onContentLayoutChange, currentComposer, 0)
}

/**
 * What a double tap on [event]'s content does: it sends the [quickReactionEmoji] through
 * [onReactionClick], unless the last one went out less than a second ago ([throttle]) or
 * quick reactions are off (no emoji).
 */
internal fun quickReaction(
    throttle: TuBodyDoubleTapReactionThrottle,
    event: TimelineItem.Event,
    quickReactionEmoji: String,
    onReactionClick: (String, TimelineItem.Event) -> Unit,
): (Any?) -> Unit = {
    val now = throttle.nowMillis.invoke() as Long
    val last = throttle.lastAcceptedAt
    if (quickReactionEmoji.isNotEmpty() && (last == null || now - last >= QUICK_REACTION_INTERVAL_MILLIS)) {
        throttle.lastAcceptedAt = now
        onReactionClick(quickReactionEmoji, event)
    }
}
