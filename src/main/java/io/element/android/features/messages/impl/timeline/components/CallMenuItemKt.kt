/*
 * Gives the timeline's composables entry points that take the composer and change flags as
 * explicit arguments, beside a few small wrappers for the date badge, the message bubble and the
 * reaction burst. Data flows down one path: TimelineItemRow_jpj6640 draws TimelineItemRowBody,
 * which either hands a state event group to TimelineItemGroupedEventsRow_Q_wVNf8 or hands an event
 * to TimelineItemRowContent_jpj6640. The group row holds whether it is expanded and passes that to
 * TimelineItemGroupedEventsRowContent_dbQ5y9Q, which re-enters TimelineItemRowContent_jpj6640 for
 * each of its events. Each restartable function follows the same order: it opens a restart group
 * under its own fixed key, draws, closes the group and registers a lambda that reruns it with the
 * same arguments.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.messages.impl.link.Link
import io.element.android.features.messages.impl.timeline.TimelineEvent
import io.element.android.features.messages.impl.timeline.TimelineRoomInfo
import io.element.android.features.messages.impl.timeline.`TimelinePresenter$$ExternalSyntheticLambda2`
import io.element.android.features.messages.impl.timeline.model.TimelineItemSelectionData
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import ua.tubody.messenger.R
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.timeline.model.OutgoingMessageStatus
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.libraries.designsystem.theme.messageBubbleColor
import io.element.android.libraries.matrix.api.timeline.Timeline

/**
 * Timeline composables that the minifier merged under the name of the call menu item's file
 * facade, in their compiled form (composer and change flags last).
 */
object CallMenuItemKt {
    /**
     * Forwards to the composable FloatingDateBadge, using the plain Modifier when modifier is
     * null; the changed flags are not read here.
     */
    @JvmStatic
    fun FloatingDateBadge(date: String, modifier: Modifier?, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { FloatingDateBadge(date, modifier ?: Modifier) }
    }

    /**
     * The bubble of a message: its [content] on the bubble colour (the user's own messages on
     * theirs); a click runs [onClick], a long press [onLongClick]. The status, timeline mode,
     * media protection and action handler are the bubble's content's, which [content] holds.
     */
    @JvmStatic
    @OptIn(ExperimentalFoundationApi::class)
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun MessageEventBubbleContent(
        event: TimelineItem.Event,
        status: OutgoingMessageStatus,
        mode: Timeline.Mode,
        protectionState: TimelineProtectionState,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        onAction: Function1<*, *>,
        modifier: Modifier?,
        content: ComposableLambda,
        composer: Composer,
        changed: Int,
    ) {
        // The content lambda gets the current composer and a changed value of 0, so the bubble's
        // content runs in the composition the Surface opens.
        ComposeUpdater.call(composer) {
            // combinedClickable is chained after the caller's modifier, so the click and long
            // press cover the whole bubble area the caller sized; the colour comes from
            // messageBubbleColor with event.isMine.
            Surface(
                modifier = (modifier ?: Modifier).combinedClickable(onClick = onClick, onLongClick = onLongClick),
                shape = RoundedCornerShape(12.dp),
                color = messageBubbleColor(event.isMine),
            ) { content.invoke(currentComposer, 0) }
        }
    }

    /** The burst shown over a bubble when a quick reaction is sent: the [reaction], [count] times. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun QuickReactionBurstOverlay(reaction: String, count: Int, modifier: Modifier, composer: Composer, changed: Int) {
        // String.repeat puts every copy in one Text; for example "🔥" with count 3 gives "🔥🔥🔥". A
        // count of 0 gives an empty text, and a negative count makes repeat throw
        // IllegalArgumentException.
        ComposeUpdater.call(composer) { Text(reaction.repeat(count), modifier, style = MaterialTheme.typography.headlineMedium) }
    }

    /**
     * [TimelineItemRow] in its compiled form: opens the row's restart group and draws the row; the
     * group restarts through [TimelineItemRowLambda] with the same values. A null [eventContentView]
     * (the [DEFAULT_CONTENT_VIEW] bit of [defaults]) draws the content with [TimelineItemRowEventContentLambda].
     */
    @JvmStatic
    @Suppress("LongParameterList", "UNCHECKED_CAST")
    fun TimelineItemRow_jpj6640(
        item: TimelineItem,
        mode: Timeline.Mode,
        roomInfo: TimelineRoomInfo,
        isLastOutgoingMessage: Boolean,
        protection: TimelineProtectionState,
        focusedEventId: String?,
        displayThreadSummaries: Boolean,
        selection: TimelineItemSelectionData,
        onUserDataClick: Function1<*, *>,
        onLinkClick: Function1<*, *>,
        onInReplyToClick: Function1<*, *>,
        onContentClick: Function1<*, *>,
        onGalleryItemClick: Function2<*, *, *>,
        onLongClick: Function1<*, *>,
        onSelectItemClick: Function1<*, *>,
        onReactionClick: Function2<*, *, *>,
        onReactionLongClick: Function2<*, *, *>,
        onMoreReactionsClick: Function1<*, *>,
        onReadReceiptClick: Function1<*, *>,
        onJoinCallClick: Function1<*, *>,
        onSwipeToReply: Function1<*, *>,
        eventSink: Function1<*, *>,
        modifier: Modifier?,
        outgoingStatus: OutgoingMessageStatus?,
        animateWithSendMoment: Boolean,
        quickReactionEmoji: String?,
        eventContentView: Function5<*, *, *, *, *, *>?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        changed2: Int,
        defaults: Int,
    ) {
        // The key must stay fixed and differ from the keys of the other restart groups here, so
        // the runtime matches this group to the same row on each recomposition; the composer it
        // returns is the one the body draws with.
        val group = composer.startRestartGroup(-1_254_716_102)
        // Every callback is cast to its typed function here; the casts are not checked, so a
        // callback of the wrong shape fails only when it is invoked. A null quickReactionEmoji
        // becomes "", which quickReaction treats as quick reactions being off.
        ComposeUpdater.call(group) {
            TimelineItemRowBody(
                item, mode, roomInfo, isLastOutgoingMessage, protection, focusedEventId, displayThreadSummaries, selection,
                onUserDataClick as (UserId) -> Unit, onLinkClick as (Link) -> Unit, onInReplyToClick as (EventId) -> Unit,
                onContentClick as (TimelineItem.Event) -> Unit, onGalleryItemClick as (TimelineItem.Event, Int) -> Unit,
                onLongClick as (TimelineItem.Event) -> Unit, onSelectItemClick as (TimelineItem.Event) -> Unit,
                onReactionClick as (String, TimelineItem.Event) -> Unit, onReactionLongClick as (String, TimelineItem.Event) -> Unit,
                onMoreReactionsClick as (TimelineItem.Event) -> Unit, onReadReceiptClick as (TimelineItem.Event) -> Unit,
                onJoinCallClick as (TimelineItem.Event) -> Unit, onSwipeToReply as (TimelineItem.Event) -> Unit,
                eventSink as (TimelineEvent) -> Unit, modifier ?: Modifier, outgoingStatus, animateWithSendMoment,
                quickReactionEmoji.orEmpty(), eventContentView as EventContentView?,
            )
        }
        // endRestartGroup gives null when the runtime needs no way to restart this group;
        // otherwise the lambda stored here reruns this function with the same arguments, flags and
        // defaults. It must come after the body and pair with the startRestartGroup above.
        group.endRestartGroup()?.updateScope(
            TimelineItemRowLambda(
                item, mode, roomInfo, isLastOutgoingMessage, protection, focusedEventId, displayThreadSummaries, selection,
                onUserDataClick, onLinkClick, onInReplyToClick, onContentClick, onGalleryItemClick, onLongClick, onSelectItemClick,
                onReactionClick, onReactionLongClick, onMoreReactionsClick, onReadReceiptClick, onJoinCallClick, onSwipeToReply,
                eventSink, modifier, outgoingStatus, animateWithSendMoment, quickReactionEmoji, eventContentView,
                changed, changed1, changed2, defaults,
            ) as (Composer, Int) -> Unit,
        )
    }

    /**
     * The event part of [TimelineItemRow] in its compiled form (restarted by [TimelineItemRowContentLambda]):
     * the event's row, its content drawn by [eventContentView], else by [TimelineItemRowEventContentLambda]
     * over the row's callbacks (a double tap sends the quick reaction).
     */
    @JvmStatic
    @Suppress("LongParameterList", "UNCHECKED_CAST")
    fun TimelineItemRowContent_jpj6640(
        item: TimelineItem,
        mode: Timeline.Mode,
        roomInfo: TimelineRoomInfo,
        isLastOutgoingMessage: Boolean,
        protection: TimelineProtectionState,
        focusedEventId: String?,
        displayThreadSummaries: Boolean,
        onUserDataClick: Function1<*, *>,
        onLinkClick: Function1<*, *>,
        onInReplyToClick: Function1<*, *>,
        onContentClick: Function1<*, *>,
        onGalleryItemClick: Function2<*, *, *>,
        onLongClick: Function1<*, *>,
        onSelectItemClick: Function1<*, *>,
        onReactionClick: Function2<*, *, *>,
        onReactionLongClick: Function2<*, *, *>,
        onMoreReactionsClick: Function1<*, *>,
        onReadReceiptClick: Function1<*, *>,
        onJoinCallClick: Function1<*, *>,
        onSwipeToReply: Function1<*, *>,
        eventSink: Function1<*, *>,
        modifier: Modifier?,
        outgoingStatus: OutgoingMessageStatus?,
        selection: TimelineItemSelectionData,
        animateWithSendMoment: Boolean,
        quickReactionEmoji: String?,
        eventContentView: Function5<*, *, *, *, *, *>?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        changed2: Int,
    ) {
        // This key differs from the row's key, so the event content gets a group of its own and
        // can restart without rerunning the whole row.
        val group = composer.startRestartGroup(-1_741_339_215)
        // The cast throws ClassCastException for anything but an event; TimelineItemRowBody calls
        // this only from its event branch.
        val event = item as TimelineItem.Event
        ComposeUpdater.call(group) {
            // The throttle is remembered, so its last accepted time lasts across recompositions of
            // this row. A new throttle on each run would reset the one-second window and let every
            // double tap through.
            val throttle = remember { TuBodyDoubleTapReactionThrottle() }
            // A view passed in by the caller wins. Otherwise a fallback is built again on each run
            // of this body, and its double-tap action is the quickReaction closure over the
            // remembered throttle, this event and the emoji.
            val contentView = (eventContentView ?: TimelineItemRowEventContentLambda(
                onContentClick, onGalleryItemClick, protection, onLongClick, onLinkClick, onUserDataClick,
                quickReaction(throttle, event, quickReactionEmoji.orEmpty(), onReactionClick as (String, TimelineItem.Event) -> Unit),
            )) as EventContentView
            // The body gets only the values it draws with, plus the chosen content view; every
            // argument is still kept in the restart lambda below.
            TimelineItemRowContentBody(
                event, roomInfo, displayThreadSummaries, onUserDataClick as (UserId) -> Unit, onInReplyToClick as (EventId) -> Unit,
                onReactionClick as (String, TimelineItem.Event) -> Unit, onReactionLongClick as (String, TimelineItem.Event) -> Unit,
                onMoreReactionsClick as (TimelineItem.Event) -> Unit, eventSink as (TimelineEvent) -> Unit,
                modifier ?: Modifier, outgoingStatus, animateWithSendMoment, contentView,
            )
        }
        // The stored lambda carries the raw arguments, including a null eventContentView, so a
        // restart picks the fallback again with the same remembered throttle.
        group.endRestartGroup()?.updateScope(
            TimelineItemRowContentLambda(
                item, mode, roomInfo, isLastOutgoingMessage, protection, focusedEventId, displayThreadSummaries,
                onUserDataClick, onLinkClick, onInReplyToClick, onContentClick, onGalleryItemClick, onLongClick, onSelectItemClick,
                onReactionClick, onReactionLongClick, onMoreReactionsClick, onReadReceiptClick, onJoinCallClick, onSwipeToReply,
                eventSink, modifier, outgoingStatus, selection, animateWithSendMoment, quickReactionEmoji, eventContentView,
                changed, changed1, changed2,
            ) as (Composer, Int) -> Unit,
        )
    }

    /**
     * A group of state events in its compiled form (restarted by [GroupedEventsRowLambda]): a line
     * that says how many changes it holds, which opens and closes the group on click.
     */
    @JvmStatic
    @Suppress("LongParameterList", "UNCHECKED_CAST")
    fun TimelineItemGroupedEventsRow_Q_wVNf8(
        groupedEvents: TimelineItem.GroupedEvents,
        mode: Timeline.Mode,
        roomInfo: TimelineRoomInfo,
        protection: TimelineProtectionState,
        isLastOutgoingMessage: Boolean,
        focusedEventId: String?,
        displayThreadSummaries: Boolean,
        onUserDataClick: Function1<*, *>,
        onLinkClick: Function1<*, *>,
        onInReplyToClick: Function1<*, *>,
        onContentClick: Function1<*, *>,
        onLongClick: Function1<*, *>,
        onSelectItemClick: Function1<*, *>,
        onReactionClick: Function2<*, *, *>,
        onReactionLongClick: Function2<*, *, *>,
        onMoreReactionsClick: Function1<*, *>,
        onReadReceiptClick: Function1<*, *>,
        onSwipeToReply: Function1<*, *>,
        modifier: Modifier?,
        isSelectionModeActive: Boolean,
        eventContentView: Function5<*, *, *, *, *, *>?,
        composer: Composer,
        changed: Int,
        changed1: Int,
    ) {
        // The group's key is separate from the other keys here, so the group row keeps its own
        // remembered expansion state across recompositions.
        val group = composer.startRestartGroup(1_367_023_841)
        ComposeUpdater.call(group) {
            // rememberSaveable keyed on the group's id keeps the expansion through saved instance
            // state. When a different group lands in this slot, the state resets to collapsed,
            // which is also where every group starts.
            var isExpanded by rememberSaveable(groupedEvents.id) { mutableStateOf(false) }
            Column(modifier ?: Modifier) {
                // The expansion state is read here and passed down as a plain Boolean, together
                // with a toggle that flips it; the content function holds no state of its own.
                TimelineItemGroupedEventsRowContent_dbQ5y9Q(
                    isExpanded, { isExpanded = !isExpanded }, groupedEvents, mode, roomInfo, protection, focusedEventId,
                    isLastOutgoingMessage, displayThreadSummaries, onUserDataClick, onLinkClick, onInReplyToClick, onContentClick,
                    onLongClick, onSelectItemClick, onReactionClick, onReactionLongClick, onMoreReactionsClick, onReadReceiptClick,
                    onSwipeToReply, isSelectionModeActive, eventContentView, currentComposer, 0, 0, 0,
                )
            }
        }
        // The restart lambda carries no expansion value, because a rerun reads it again from the
        // saved state above.
        group.endRestartGroup()?.updateScope(
            GroupedEventsRowLambda(
                groupedEvents, mode, roomInfo, protection, isLastOutgoingMessage, focusedEventId, displayThreadSummaries,
                onUserDataClick, onLinkClick, onInReplyToClick, onContentClick, onLongClick, onSelectItemClick, onReactionClick,
                onReactionLongClick, onMoreReactionsClick, onReadReceiptClick, onSwipeToReply, modifier, isSelectionModeActive,
                eventContentView, changed, changed1,
            ) as (Composer, Int) -> Unit,
        )
    }

    /**
     * The content of a group of state events in its compiled form (restarted by
     * [GroupedEventsRowContentLambda]): the count of changes ([onExpandClick] opens or closes the
     * group) and, while [isExpanded], each event, its content drawn by [GroupedEventContentLambda].
     */
    @JvmStatic
    @Suppress("LongParameterList", "UNCHECKED_CAST")
    fun TimelineItemGroupedEventsRowContent_dbQ5y9Q(
        isExpanded: Boolean,
        onExpandClick: Function0<*>,
        groupedEvents: TimelineItem.GroupedEvents,
        mode: Timeline.Mode,
        roomInfo: TimelineRoomInfo,
        protection: TimelineProtectionState,
        focusedEventId: String?,
        isLastOutgoingMessage: Boolean,
        displayThreadSummaries: Boolean,
        onUserDataClick: Function1<*, *>,
        onLinkClick: Function1<*, *>,
        onInReplyToClick: Function1<*, *>,
        onContentClick: Function1<*, *>,
        onLongClick: Function1<*, *>,
        onSelectItemClick: Function1<*, *>,
        onReactionClick: Function2<*, *, *>,
        onReactionLongClick: Function2<*, *, *>,
        onMoreReactionsClick: Function1<*, *>,
        onReadReceiptClick: Function1<*, *>,
        onSwipeToReply: Function1<*, *>,
        isSelectionModeActive: Boolean,
        eventContentView: Function5<*, *, *, *, *, *>?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        changed2: Int,
    ) {
        // The content function opens a separate group from the group row, so it can restart with
        // new isExpanded values without resetting the saved state one level up.
        val group = composer.startRestartGroup(-604_117_302)
        ComposeUpdater.call(group) {
            // The number of events is used twice: to pick the plural form and to fill the number
            // in the text. For example, 1 event and 5 events pick different plural forms, and the
            // count line shows even while the group is collapsed.
            Text(
                text = pluralStringResource(R.plurals.screen_room_timeline_state_changes, groupedEvents.events.size, groupedEvents.events.size),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onExpandClick as () -> Unit)
                    .padding(vertical = 6.dp),
                textAlign = TextAlign.Center,
                style = ElementTheme.typography.fontBodySmRegular,
                color = ElementTheme.colors.textSecondary,
            )
            // Only an expanded group draws its events; a collapsed one shows just the clickable
            // count line.
            if (isExpanded) {
                // When the caller passes no content view, the fallback is built on each run while
                // the group is expanded and is shared by every event in the group.
                val contentView = eventContentView ?: GroupedEventContentLambda(
                    protection, onLinkClick, onUserDataClick, `TimelinePresenter$$ExternalSyntheticLambda2`(22),
                )
                // Every event in the group is shown as not selected and not selectable, while
                // selection mode stays as the room has it.
                val noSelection = TimelineItemSelectionData(isSelectionModeActive, isSelected = false, selectable = false) { 0f }
                // Inside a group, joining a call and the event sink do nothing and a gallery click
                // is dropped. There is also no outgoing status, no send animation and no quick
                // reaction, because a null emoji is turned off downstream.
                val noop: (Any?) -> Unit = {}
                // Each event re-enters TimelineItemRowContent_jpj6640, so each gets its own
                // restart group and its own double-tap throttle.
                groupedEvents.events.forEach { event ->
                    TimelineItemRowContent_jpj6640(
                        event, mode, roomInfo, isLastOutgoingMessage, protection, focusedEventId, displayThreadSummaries,
                        onUserDataClick, onLinkClick, onInReplyToClick, onContentClick, { _: Any?, _: Any? -> }, onLongClick,
                        onSelectItemClick, onReactionClick, onReactionLongClick, onMoreReactionsClick, onReadReceiptClick, noop,
                        onSwipeToReply, noop, Modifier, null, noSelection, false, null, contentView, currentComposer, 0, 0, 0,
                    )
                }
            }
        }
        // Unlike the group row's lambda, this one carries isExpanded, because here it is an
        // argument rather than state read inside.
        group.endRestartGroup()?.updateScope(
            GroupedEventsRowContentLambda(
                isExpanded, onExpandClick, groupedEvents, mode, roomInfo, protection, focusedEventId, isLastOutgoingMessage,
                displayThreadSummaries, onUserDataClick, onLinkClick, onInReplyToClick, onContentClick, onLongClick, onSelectItemClick,
                onReactionClick, onReactionLongClick, onMoreReactionsClick, onReadReceiptClick, onSwipeToReply, isSelectionModeActive,
                eventContentView, changed, changed1, changed2,
            ) as (Composer, Int) -> Unit,
        )
    }
}
