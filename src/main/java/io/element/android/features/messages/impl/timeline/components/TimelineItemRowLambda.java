/*
 * Captures every argument of one TimelineItemRow call, plus three change-flag words and a defaults
 * word, so the Compose runtime can call it again with a composer to redraw the whole row with the
 * same values. Invoke casts the first argument to the composer, ignores the unboxed second,
 * converts the change words and calls CallMenuItemKt.TimelineItemRow_jpj6640. It mirrors
 * TimelineItemRowContentLambda, except that selectionData sits eighth, right after isHighlighted,
 * and defaultFlags is appended at the end.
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

public final class TimelineItemRowLambda implements Function2 {
    public final Function2 onAvatarClick;
    /**
     * changedFlags, changedFlags1 and changedFlags2 reach the callee after conversion, in that
     * order, as its first, second and third change words.
     */
    public final int changedFlags2;
    /**
     * Filled from the constructor's str argument and passed right after showTimestamp.
     */
    public final String threadRootId;
    public final Function5 contentRenderer;
    /**
     * Last callee argument, handed over exactly as constructed, with no updateChangedFlags step
     * and no forced bit.
     */
    public final int defaultFlags;
    public final Function1 onDeleteClick;
    public final Function1 onMessageClick;
    public final boolean isHighlighted;
    public final TimelineProtectionState protectionState;
    public final TimelineItem item;
    public final Modifier modifier;
    public final Function1 onCopyClick;
    public final TimelineItemSelectionData selectionData;
    public final Function1 onClick;
    public final Timeline.Mode mode;
    public final Function1 onEditClick;
    public final Function1 onSwipe;
    public final Function1 onLongClick;
    public final Function1 onThreadClick;
    public final TimelineRoomInfo roomInfo;
    public final Function2 onEventContent;
    public final Function2 onMentionClick;
    public final OutgoingMessageStatus outgoingStatus;
    public final boolean showTimestamp;
    public final Function1 onReactionClick;
    public final Function1 onRetryClick;
    public final String senderName;
    public final Function1 onReplyClick;
    public final boolean isMine;
    public final int changedFlags;
    public final int changedFlags1;
    /**
     * Parameter order differs from field declaration order. Only this order matters to callers,
     * since invoke reads fields by name and rebuilds the callee order itself.
     */
    public TimelineItemRowLambda(TimelineItem item, Timeline.Mode mode, TimelineRoomInfo roomInfo, boolean isMine, TimelineProtectionState protectionState, String senderName, boolean isHighlighted, TimelineItemSelectionData selectionData, Function1 onClick, Function1 onLongClick, Function1 onReplyClick, Function1 onSwipe, Function2 onAvatarClick, Function1 onReactionClick, Function1 onMessageClick, Function2 onMentionClick, Function2 onEventContent, Function1 onRetryClick, Function1 onCopyClick, Function1 onDeleteClick, Function1 onEditClick, Function1 onThreadClick, Modifier modifier, OutgoingMessageStatus outgoingStatus, boolean showTimestamp, String str, Function5 contentRenderer, int changedFlags, int changedFlags1, int changedFlags2, int defaultFlags) {

        this.item = item;
        this.mode = mode;
        this.roomInfo = roomInfo;
        this.isMine = isMine;
        this.protectionState = protectionState;
        this.senderName = senderName;
        this.isHighlighted = isHighlighted;
        this.selectionData = selectionData;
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
        this.showTimestamp = showTimestamp;
        this.threadRootId = str;
        this.contentRenderer = contentRenderer;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Integer) obj2).intValue();
        // Forcing bit 0 of the first word makes the re-run row execute rather than skip; it is the
        // same force bit TimelineItemRowEventContentLambda checks with intValue & 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // The third word is converted like the second, without the forced bit.
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        TimelineItem item = this.item;
        Modifier modifier = this.modifier;
        OutgoingMessageStatus outgoingMessageStatus = this.outgoingStatus;
        boolean z = this.showTimestamp;
        String str = this.threadRootId;
        Function5 function5 = this.contentRenderer;
        Timeline.Mode timelineMode = this.mode;
        TimelineRoomInfo roomInfo = this.roomInfo;
        boolean z2 = this.isMine;
        boolean z3 = this.isHighlighted;
        TimelineItemSelectionData itemSelection = this.selectionData;
        Function1 onClick = this.onClick;
        Function1 function1 = this.onLongClick;
        // This local holds onReplyClick despite its name and goes in the reply slot; the captured
        // onSwipe follows as function12.
        Function1 onSwipe = this.onReplyClick;
        Function1 function12 = this.onSwipe;
        Function2 function2 = this.onEventContent;
        Function1 onEditClick = this.onEditClick;
        // 32 arguments in callee order: the composer follows contentRenderer, then the three
        // converted words, then defaultFlags untouched.
        CallMenuItemKt.TimelineItemRow_jpj6640(item, timelineMode, roomInfo, z2, this.protectionState, this.senderName, z3, itemSelection, onClick, function1, onSwipe, function12, this.onAvatarClick, this.onReactionClick, this.onMessageClick, this.onMentionClick, function2, this.onRetryClick, this.onCopyClick, this.onDeleteClick, onEditClick, this.onThreadClick, modifier, outgoingMessageStatus, z, str, function5, gapComposer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, this.defaultFlags);
        // A restart yields no value, so Unit satisfies Function2.
        return Unit.INSTANCE;
    }
}
