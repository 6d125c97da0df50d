/*
 * Stores every argument of a TimelineItemGroupedEventsRowContent call together with its three
 * change-flag words, so the call can be replayed later with a fresh composer. The constructor only
 * copies values into final fields. invoke recomputes the flag words, passes all stored values back
 * in the same order with the composer placed just before the flags, and returns Unit. invoke only
 * reads the final fields, so one instance can be invoked repeatedly.
 */
package io.element.android.features.messages.impl.timeline.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import io.element.android.features.messages.impl.timeline.TimelineRoomInfo;
import io.element.android.features.messages.impl.timeline.model.TimelineItem;
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState;
import io.element.android.libraries.matrix.api.timeline.Timeline;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class GroupedEventsRowContentLambda implements Function2 {
    public final Function5 contentFactory;
    /**
     * First change-flag word from the original call; changed1 and changed2 hold the second and
     * third.
     */
    public final int changed;
    public final boolean isEnabled;
    public final Function0 onClick;
    public final Function1 onDelete;
    public final Function1 onLinkClick;
    public final Function2 onLongClick;
    public final Function1 onReactionClick;
    public final Function1 onReactionLongClick;
    public final Function2 onReply;
    public final Function1 onRetry;
    public final Function1 onSwipe;
    public final Function1 onUserClick;
    public final TimelineItem.GroupedEvents groupedEvents;
    public final String eventKey;
    public final TimelineRoomInfo roomInfo;
    public final TimelineProtectionState protectionState;
    public final boolean isSelected;
    public final boolean isHighlighted;
    public final Function1 onReplyAction;
    public final Function1 onContentClick;
    public final Timeline.Mode timelineMode;
    public final int changed1;
    public final int changed2;
    public final boolean isOwn;

    /**
     * Values land in fields by position, not by type. Of the two Function2 parameters, the first
     * becomes onReply and the second onLongClick. The nine Function1 parameters fill onUserClick
     * through onContentClick, then onRetry, onSwipe and onDelete.
     */
    public GroupedEventsRowContentLambda(boolean z, Function0 function0, TimelineItem.GroupedEvents groupedEvents, Timeline.Mode mode, TimelineRoomInfo timelineRoomInfo,
        TimelineProtectionState timelineProtectionState, String str, boolean z2, boolean z3, Function1 function1, Function1 function12, Function1 function13,
        Function1 function14, Function1 function15, Function1 function16, Function2 function2, Function2 function22, Function1 function17,
        Function1 function18, Function1 function19, boolean z4, Function5 function5, int i, int i2, int i3) {
        this.isEnabled = z;
        this.onClick = function0;
        this.groupedEvents = groupedEvents;
        this.timelineMode = mode;
        this.roomInfo = timelineRoomInfo;
        this.protectionState = timelineProtectionState;
        this.eventKey = str;
        this.isSelected = z2;
        this.isHighlighted = z3;
        this.onUserClick = function1;
        this.onLinkClick = function12;
        this.onReactionClick = function13;
        this.onReactionLongClick = function14;
        this.onReplyAction = function15;
        this.onContentClick = function16;
        this.onReply = function2;
        this.onLongClick = function22;
        this.onRetry = function17;
        this.onSwipe = function18;
        this.onDelete = function19;
        this.isOwn = z4;
        this.contentFactory = function5;
        this.changed = i;
        this.changed1 = i2;
        this.changed2 = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        GapComposer composer = (GapComposer) obj;
        // Bit 0 is set only on the first word before updateChangedFlags; in Compose that bit
        // forces the replayed call to run instead of skipping.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The second and third words get no force bit; they only pass through updateChangedFlags.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        // Argument order must match the callee's parameter list exactly. Several parameters share
        // the Function1 or Function2 type, so a swap would still compile but silently rewire a
        // handler.
        CallMenuItemKt.TimelineItemGroupedEventsRowContent_dbQ5y9Q(this.isEnabled, this.onClick, this.groupedEvents, this.timelineMode, this.roomInfo, this.protectionState, this.eventKey, this.isSelected, this.isHighlighted, this.onUserClick, this.onLinkClick, this.onReactionClick, this.onReactionLongClick, this.onReplyAction, this.onContentClick, this.onReply, this.onLongClick, this.onRetry, this.onSwipe, this.onDelete, this.isOwn, this.contentFactory, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3);
        return Unit.INSTANCE;
    }
}
