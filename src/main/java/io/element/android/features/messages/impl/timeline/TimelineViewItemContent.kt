/*
 * Renders one row of the message timeline inside a lazy list by picking an item by index and
 * passing it to TimelineItemRow with selection data, click handlers and an outgoing status. The
 * class holds the item list, the timeline state and the callbacks, and its invoke is called once
 * per lazy item with that item's scope and index. When timeline animations are on, the row gets an
 * item placement animation plus a ReverseLayoutResizeElement keyed by the item's unique id.
 * Otherwise it gets a bare modifier and may animate a send moment instead. Outgoing status is
 * derived from retry ids, the pending send state and the peer read index.
 */
package io.element.android.features.messages.impl.timeline

import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import io.element.android.features.analytics.impl.AnalyticsOptInPresenterPresentLambda
import io.element.android.features.messages.impl.link.Link
import io.element.android.features.messages.impl.timeline.components.TimelineItemRow
import io.element.android.features.messages.impl.timeline.model.OutgoingMessageStatus
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.TimelineItemSelectionData
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.libraries.architecture.animation.LocalAdditionalAnimationsEnabled
import io.element.android.libraries.matrix.api.core.UniqueId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.timeline.item.event.LocalEventSendState
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything one row needs, so a single instance can serve as the content for every index of
 * the lazy list.
 */
class TimelineViewItemContent(
    private val items: List<TimelineItem>,
    private val state: TimelineState,
    private val itemAnimationScope: CoroutineScope,
    private val timelineItemResizes: TimelineItemResizes,
    private val timelineItemsInsertion: TimelineItemsInsertion?,
    private val isSelectionModeActive: Boolean,
    private val selectionProgressProvider: FloatProvider,
    private val timelineProtectionState: TimelineProtectionState,
    private val onUserDataClick: (UserId) -> Unit,
    private val onLinkClick: (Link) -> Unit,
    private val view: View,
    private val onContentClick: (TimelineItem.Event) -> Unit,
    private val onGalleryItemClick: (TimelineItem.Event, Int) -> Unit,
    private val onMessageLongClick: (TimelineItem.Event) -> Unit,
    private val onReactionClick: (String, TimelineItem.Event) -> Unit,
    private val onReactionLongClick: (String, TimelineItem.Event) -> Unit,
    private val onMoreReactionsClick: (TimelineItem.Event) -> Unit,
    private val onReadReceiptClick: (TimelineItem.Event) -> Unit,
    private val onJoinCallClick: (TimelineItem.Event) -> Unit,
    private val onSwipeToReply: (TimelineItem.Event) -> Unit,
    private val quickReactionEmoji: String,
) {
    /**
     * The index must fall inside items, because it is used directly as a list position and also
     * compared with latestPeerReadIndex.
     */
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        val timelineItem = items[index]
        // Read once so that the modifier choice and withSendMoment below agree on the same value.
        val areTimelineAnimationsEnabled = state.areTimelineAnimationsEnabled
        val modifier = if (areTimelineAnimationsEnabled) {
            // The insertion is only passed on for items that are part of it
            val isInserted = timelineItemsInsertion != null &&
                timelineItemsInsertion.keys.contains(UniqueId(timelineItem.identifier()))
            // Items outside the insertion get null, so the resize element sees only insertions
            // that include them.
            val timelineItemsInsertionOrNull =
                if (isInserted) timelineItemsInsertion else null
            // Non-event items, such as virtual or grouped ones, count as not own.
            val isOwn = (timelineItem as? TimelineItem.Event)?.isMine ?: false
            with(item) {
                // animateItem is an extension on LazyItemScope, which is why it runs inside
                // with(item).
                Modifier.animateItem(
                    placementSpec = placementSpec
                )
            }.then(
                ReverseLayoutResizeElement(
                    animationSpec = offsetSpec,
                    animationScope = itemAnimationScope,
                    timelineItemResizes = timelineItemResizes,
                    key = UniqueId(timelineItem.identifier()),
                    index = index,
                    timelineItemsInsertion = timelineItemsInsertionOrNull,
                    isOwn = isOwn,
                )
            )
        } else {
            // With timeline animations off, the row has no placement or resize animation.
            Modifier
        }
        // The send-moment animation only runs when timeline animations are off, so it never stacks
        // with the placement and resize animations above.
        val withSendMoment = LocalAdditionalAnimationsEnabled.current &&
            !areTimelineAnimationsEnabled
        TimelineItemRow(
            timelineItem = timelineItem,
            timelineMode = state.timelineMode,
            timelineRoomInfo = state.timelineRoomInfo,
            isLastOutgoingMessage = state.isLive &&
                state.lastTimelineEvent?.let { lastEvent ->
                    lastEvent.isMine && lastEvent.id == timelineItem.identifier()
                } ?: false,
            timelineProtectionState = timelineProtectionState,
            focusedEventId = state.focusedEventId,
            displayThreadSummaries = state.displayThreadSummaries,
            selectionState = TimelineItemSelectionData(
                isSelectionModeActive = isSelectionModeActive,
                isSelected = (state.selectionState as? SelectionState.Active)?.let { active ->
                    when (timelineItem) {
                        is TimelineItem.Event ->
                            active.selectedEventIds.contains(timelineItem.eventId)
                        is TimelineItem.Virtual, is TimelineItem.GroupedEvents -> false
                    }
                } ?: false,
                selectable = state.canSelect(timelineItem),
                selectionProgressProvider = selectionProgressProvider,
            ),
            onUserDataClick = onUserDataClick,
            onLinkClick = onLinkClick,
            analyticsOptInPresenterPresent = remember(view, state) {
                // remember keeps the same lambda instance across recompositions until view or
                // state changes.
                AnalyticsOptInPresenterPresentLambda(
                    view,
                    state,
                )
            },
            onContentClick = remember(state, onContentClick) {
                // Rebuilt only when state or onContentClick changes, so the row receives a stable
                // callback.
                TimelineViewContentClickLambda(
                    state,
                    onContentClick,
                    0,
                )
            },
            onGalleryItemClick = onGalleryItemClick,
            onLongClick = remember(state, onMessageLongClick) {
                // Same lambda type as the content click, built with the long-click callback and a
                // different numeric argument.
                TimelineViewContentClickLambda(
                    state,
                    onMessageLongClick,
                    1,
                )
            },
            onSelectItemClick = remember(state) {
                // Keyed only on state, because it uses no outer callback.
                TimelineViewContentLambda(
                    state,
                    1,
                )
            },
            onReactionClick = onReactionClick,
            onReactionLongClick = onReactionLongClick,
            onMoreReactionsClick = onMoreReactionsClick,
            onReadReceiptClick = onReadReceiptClick,
            onJoinCallClick = onJoinCallClick,
            onSwipeToReply = onSwipeToReply,
            eventSink = state.eventSink,
            modifier = modifier,
            outgoingMessageStatus = if (timelineItem !is TimelineItem.Event) null else
                state.latestPeerReadIndex.let { latestPeerReadIndex ->
                    val dm = state.timelineRoomInfo.isDm
                    // Read receipts must be rendered in the room before any message can show as
                    // Read.
                    val readReceipts = state.timelineRoomInfo.renderReadReceipts
                    // A retry in flight is found by eventOrTransactionId, so it is matched even
                    // before the event has a server id.
                    val isXmtpRetry =
                        state.inFlightRetryIds.contains(timelineItem.eventOrTransactionId)
                    // Messages from others never get an outgoing status.
                    if (!timelineItem.isMine) {
                        null
                    } else {
                        // pendingSend() returning null leaves sendState null, so the message falls
                        // through to the Read or Sent branches.
                        val sendState = timelineItem.pendingSend()?.second
                        // Branches are checked in order, so Sending or Failed take priority over
                        // Read even when the read index would match.
                        when {
                            // A retry in flight shows as Sending even if the stored send state is
                            // Failed.
                            isXmtpRetry || sendState is LocalEventSendState.Sending -> OutgoingMessageStatus.Sending
                            sendState is LocalEventSendState.Failed -> OutgoingMessageStatus.Failed
                            // For example, with latestPeerReadIndex 5, an own message at index 7
                            // is Read and one at index 3 is Sent. A negative index such as -1
                            // never gives Read.
                            dm && readReceipts && latestPeerReadIndex >= 0 && index >= latestPeerReadIndex ->
                                OutgoingMessageStatus.Read
                            else -> OutgoingMessageStatus.Sent
                        }
                    }
                },
            animateWithSendMomentAt = withSendMoment,
            quickReactionEmoji = quickReactionEmoji,
        )
    }
}
