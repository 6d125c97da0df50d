/*
 * Stores every argument of a TimelineItemGroupedEventsRow call, including the row modifier, plus
 * its two change-flag words, so Compose can replay the call with a new composer. The constructor
 * copies values into final fields. invoke passes them back in the same order, with the composer
 * placed after contentFactory and before the recomputed flag words, and returns Unit. Compared
 * with the row-content replay object, it carries a Modifier and one fewer flag word.
 */
package io.element.android.features.messages.impl.timeline.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import io.element.android.features.messages.impl.timeline.TimelineRoomInfo;
import io.element.android.features.messages.impl.timeline.model.TimelineItem;
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState;
import io.element.android.libraries.matrix.api.timeline.Timeline;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class GroupedEventsRowLambda implements Function2 {
    public final Function5 contentFactory;
    /**
     * Change-flag words from the original call, rebuilt in invoke before reuse.
     */
    public final int changed;
    public final TimelineItem.GroupedEvents groupedEvents;
    public final TimelineRoomInfo roomInfo;
    public final int changed1;
    public final Timeline.Mode timelineMode;
    public final TimelineProtectionState protectionState;
    public final boolean isEnabled;
    public final String eventKey;
    public final boolean isSelected;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final Function1 onReply;
    public final Function1 onUserClick;
    public final Function1 onLinkClick;
    public final Function1 onReactionClick;
    public final Function2 onReactionLongClick;
    public final Function2 onMessageAction;
    public final Function1 onRetry;
    public final Function1 onSwipe;
    public final Function1 onDelete;
    public final Modifier modifier;
    public final boolean isHighlighted;

    /**
     * Assignment is by position. The six Function1 parameters before the Function2 pair fill
     * onClick, onLongClick, onReply, onUserClick, onLinkClick and onReactionClick. The Function2
     * pair fills onReactionLongClick, then onMessageAction. The last three Function1 parameters
     * fill onRetry, onSwipe and onDelete.
     */
    public GroupedEventsRowLambda(TimelineItem.GroupedEvents groupedEvents, Timeline.Mode mode, TimelineRoomInfo timelineRoomInfo,
        TimelineProtectionState timelineProtectionState, boolean z, String str, boolean z2, Function1 function1, Function1 function12,
        Function1 function13, Function1 function14, Function1 function15, Function1 function16, Function2 function2, Function2 function22,
        Function1 function17, Function1 function18, Function1 function19, Modifier modifier, boolean z3, Function5 function5, int i, int i2) {
        this.groupedEvents = groupedEvents;
        this.timelineMode = mode;
        this.roomInfo = timelineRoomInfo;
        this.protectionState = timelineProtectionState;
        this.isEnabled = z;
        this.eventKey = str;
        this.isSelected = z2;
        this.onClick = function1;
        this.onLongClick = function12;
        this.onReply = function13;
        this.onUserClick = function14;
        this.onLinkClick = function15;
        this.onReactionClick = function16;
        this.onReactionLongClick = function2;
        this.onMessageAction = function22;
        this.onRetry = function17;
        this.onSwipe = function18;
        this.onDelete = function19;
        this.modifier = modifier;
        this.isHighlighted = z3;
        this.contentFactory = function5;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        GapComposer composer = (GapComposer) obj;
        // OR-ing 1 sets bit 0 of the first word only, which in Compose forces the replayed call to
        // run rather than skip.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The second word passes through updateChangedFlags without the force bit.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // Order must match the callee exactly. Many parameters share a function type, so a swap
        // would still compile but route a handler to the wrong slot.
        CallMenuItemKt.TimelineItemGroupedEventsRow_Q_wVNf8(this.groupedEvents, this.timelineMode, this.roomInfo, this.protectionState, this.isEnabled, this.eventKey, this.isSelected, this.onClick, this.onLongClick, this.onReply, this.onUserClick, this.onLinkClick, this.onReactionClick, this.onReactionLongClick, this.onMessageAction, this.onRetry, this.onSwipe, this.onDelete, this.modifier, this.isHighlighted, this.contentFactory, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
