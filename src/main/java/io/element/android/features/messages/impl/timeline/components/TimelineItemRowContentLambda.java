/*
 * Captures every argument of one TimelineItemRowContent call, together with three packed
 * change-flag words, so the Compose runtime can call it again with a composer and redraw that row
 * content with the same values. On invoke it casts the first argument to the composer and unboxes
 * but ignores the second. It then converts the flag words and forwards everything to
 * CallMenuItemKt.TimelineItemRowContent_jpj6640 in the callee's parameter order. Every field is
 * final and set once by the constructor, so repeated invocations pass identical values.
 */
package io.element.android.features.messages.impl.timeline.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import io.element.android.features.messages.impl.timeline.TimelineRoomInfo;
import io.element.android.features.messages.impl.timeline.model.OutgoingMessageStatus;
import io.element.android.features.messages.impl.timeline.model.TimelineItem;
import io.element.android.features.messages.impl.timeline.model.TimelineItemSelectionData;
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState;
import io.element.android.libraries.matrix.api.timeline.Timeline;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class TimelineItemRowContentLambda implements Function2 {
    public final TimelineItem item;
    public final Timeline.Mode mode;
    public final TimelineRoomInfo roomInfo;
    public final boolean isMine;
    public final TimelineProtectionState protectionState;
    public final String senderName;
    public final boolean isHighlighted;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final Function1 onReplyClick;
    public final Function1 onSwipe;
    public final Function2 onAvatarClick;
    public final Function1 onReactionClick;
    public final Function1 onMessageClick;
    public final Function2 onMentionClick;
    public final Function2 onEventContent;
    public final Function1 onRetryClick;
    public final Function1 onCopyClick;
    public final Function1 onDeleteClick;
    public final Function1 onEditClick;
    public final Function1 onThreadClick;
    public final Modifier modifier;
    public final OutgoingMessageStatus outgoingStatus;
    public final TimelineItemSelectionData selectionData;
    public final boolean showTimestamp;
    /**
     * Filled from the constructor's str parameter and passed to the callee right after
     * showTimestamp.
     */
    public final String threadRootId;
    /**
     * Five-argument content slot passed through unchanged; TimelineItemRowEventContentLambda has
     * exactly this shape.
     */
    public final Function5 contentRenderer;
    /**
     * Packed per-parameter change bits for the first group of callee parameters; changedFlags1 and
     * changedFlags2 cover the later groups and are handed over as the callee's second and third
     * flag arguments.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;

    /**
     * Arguments arrive in callee order. Reordering them here without matching invoke would shift
     * callbacks into the wrong slots, since several share the Function1 type and the compiler
     * would not catch it.
     */
    public TimelineItemRowContentLambda(TimelineItem item, Timeline.Mode mode, TimelineRoomInfo roomInfo, boolean isMine, TimelineProtectionState protectionState, String senderName, boolean isHighlighted, Function1 onClick, Function1 onLongClick, Function1 onReplyClick, Function1 onSwipe, Function2 onAvatarClick, Function1 onReactionClick, Function1 onMessageClick, Function2 onMentionClick, Function2 onEventContent, Function1 onRetryClick, Function1 onCopyClick, Function1 onDeleteClick, Function1 onEditClick, Function1 onThreadClick, Modifier modifier, OutgoingMessageStatus outgoingStatus, TimelineItemSelectionData selectionData, boolean showTimestamp, String str, Function5 contentRenderer, int changedFlags, int changedFlags1, int changedFlags2) {

        this.item = item;
        this.mode = mode;
        this.roomInfo = roomInfo;
        this.isMine = isMine;
        this.protectionState = protectionState;
        this.senderName = senderName;
        this.isHighlighted = isHighlighted;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onReplyClick = onReplyClick;
        this.onSwipe = onSwipe;
        this.onAvatarClick = onAvatarClick;
        this.onReactionClick = onReactionClick;
        this.onMessageClick = onMessageClick;
        this.onMentionClick = onMentionClick;
        this.onEventContent = onEventContent;
        this.onRetryClick = onRetryClick;
        this.onCopyClick = onCopyClick;
        this.onDeleteClick = onDeleteClick;
        this.onEditClick = onEditClick;
        this.onThreadClick = onThreadClick;
        this.modifier = modifier;
        this.outgoingStatus = outgoingStatus;
        this.selectionData = selectionData;
        this.showTimestamp = showTimestamp;
        this.threadRootId = str;
        this.contentRenderer = contentRenderer;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on before conversion. That is the force bit a composable hands to
        // shouldExecute, as TimelineItemRowEventContentLambda does with intValue & 1, so the
        // re-run body executes instead of skipping; only the first word gets it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The second and third words go through the same conversion but keep bit 0 as captured.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        TimelineItem item = this.item;
        Modifier modifier = this.modifier;
        OutgoingMessageStatus outgoingStatus = this.outgoingStatus;
        TimelineItemSelectionData itemSelection = this.selectionData;
        boolean showTimestamp = this.showTimestamp;
        String str = this.threadRootId;
        Function5 timelineItemContentView = this.contentRenderer;
        Timeline.Mode timelineMode = this.mode;
        TimelineRoomInfo roomInfo = this.roomInfo;
        boolean sender = this.isMine;
        boolean message = this.isHighlighted;
        Function1 onClick = this.onClick;
        Function1 function1 = this.onLongClick;
        // Despite its name, this local holds onReplyClick and fills the reply slot; the captured
        // onSwipe goes in the next slot as function12.
        Function1 onSwipe = this.onReplyClick;
        Function1 function12 = this.onSwipe;
        Function2 function2 = this.onEventContent;
        // 31 arguments in callee order: the composer follows contentRenderer, then the three
        // converted flag words.
        CallMenuItemKt.TimelineItemRowContent_jpj6640(item, timelineMode, roomInfo, sender, this.protectionState, this.senderName, message, onClick, function1, onSwipe, function12, this.onAvatarClick, this.onReactionClick, this.onMessageClick, this.onMentionClick, function2, this.onRetryClick, this.onCopyClick, this.onDeleteClick, this.onEditClick, this.onThreadClick, modifier, outgoingStatus, itemSelection, showTimestamp, str, timelineItemContentView, gapComposer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3);
        // A restart produces no value, so Unit satisfies the Function2 contract.
        return Unit.INSTANCE;
    }
}
