/*
 * Renders the content of one timeline event as a five-argument composable slot taking the event, a
 * modifier, a one-argument callback, the composer and a packed change-flag word. It first fills in
 * change bits the caller left unknown and skips the body when all three inputs are unchanged and
 * nothing forces a run. Otherwise it remembers three per-event actions built from captured
 * handlers. It passes these, the captured reply, edit and details handlers and the protection
 * state to TimelineItemFileViewKt.TimelineItemEventContentView_4Nk5eYo.
 */
package io.element.android.features.messages.impl.timeline.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;

import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt;
import io.element.android.features.messages.impl.timeline.model.TimelineItem;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent;
import io.element.android.libraries.matrix.api.core.EventId;
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class TimelineItemRowEventContentLambda implements Function5 {
    public final Function2 onEventAction;
    public final Function1 onEventClick;
    public final TimelineProtectionState protectionState;
    public final Function1 onSecondaryAction;
    public final Function1 onReply;
    public final Function1 onEdit;
    public final Function1 onShowDetails;

    public TimelineItemRowEventContentLambda(Function1 onEventClick, Function2 onEventAction, TimelineProtectionState protectionState, Function1 onSecondaryAction, Function1 onReply, Function1 onEdit, Function1 onShowDetails) {

        this.onEventClick = onEventClick;
        this.onEventAction = onEventAction;
        this.protectionState = protectionState;
        this.onSecondaryAction = onSecondaryAction;
        this.onReply = onReply;
        this.onEdit = onEdit;
        this.onShowDetails = onShowDetails;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        TimelineItem.Event event = (TimelineItem.Event) obj;
        Modifier modifier = (Modifier) obj2;
        Function1 function1 = (Function1) obj3;
        GapComposer GapComposer = (GapComposer) obj4;
        int intValue = ((Integer) obj5).intValue();
        // Each argument owns a bit pair: the event uses mask 6, the modifier 48 and the callback
        // 384. A zero pair means unknown, so the composer is asked; the higher bit then marks
        // changed (4, 32, 256) and the lower bit marks same (2, 16, 128).
        if ((intValue & 6) == 0) {
            intValue |= GapComposer.changed(event) ? 4 : 2;
        }
        if ((intValue & 48) == 0) {
            intValue |= GapComposer.changed(modifier) ? 32 : 16;
        }
        if ((intValue & 384) == 0) {
            intValue |= GapComposer.changedInstance(function1) ? 256 : 128;
        }
        // The body runs unless the masked word equals 1170. For example, 2+16+128+1024 = 1170
        // skips, while a changed event gives 4+16+128+1024, which masks to 1168 and runs; a set
        // force bit 0 also makes it run.
        if (GapComposer.shouldExecute((intValue & 1171) != 1170, intValue & 1)) {
            EventId id = event.eventId;
            TimelineItemEventContent content = event.content;
            boolean changed = GapComposer.changed(this.onEventClick);
            Function1 function12 = this.onEventClick;
            // (intValue & 14) == 4 means the event was reported changed, so the action is rebuilt
            // when the event or onEventClick changes, or when the slot still holds the empty
            // marker.
            boolean z = changed | ((intValue & 14) == 4);
            // The three rememberedValue reads take consecutive slots, so their order must stay
            // fixed across compositions or each would read another's cached action.
            Object rememberedValue = GapComposer.rememberedValue();
            Object neverEqualPolicy = Composer.Companion.getEmpty();
            if (z || rememberedValue == neverEqualPolicy) {
                // Tag 11 makes the action pass this event unchanged to onEventClick.
                rememberedValue = new TimelineItemRowActionLambda(function12, event, 11);
                GapComposer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            boolean changed2 = GapComposer.changed(this.onEventAction);
            Function2 function13 = this.onEventAction;
            boolean z2 = changed2 | ((intValue & 14) == 4);
            Object rememberedValue2 = GapComposer.rememberedValue();
            if (z2 || rememberedValue2 == neverEqualPolicy) {
                rememberedValue2 = new TimelineItemRowEventActionLambda(function13, event, 0);
                GapComposer.updateRememberedValue(rememberedValue2);
            }
            Function1 function14 = (Function1) rememberedValue2;
            boolean changed3 = GapComposer.changed(this.onSecondaryAction);
            Function1 function15 = this.onSecondaryAction;
            boolean z3 = (((intValue & 14) == 4) | changed3);
            Object rememberedValue3 = GapComposer.rememberedValue();
            if (z3 || rememberedValue3 == neverEqualPolicy) {
                // Tag 12 makes the action pass this event unchanged to onSecondaryAction.
                rememberedValue3 = new TimelineItemRowActionLambda(function15, event, 12);
                GapComposer.updateRememberedValue(rememberedValue3);
            }
            Function0 function02 = (Function0) rememberedValue3;
            Function1 function16 = this.onEdit;
            Function1 function17 = this.onReply;
            Function1 function18 = this.onShowDetails;
            TimelineProtectionState timelineProtectionState = this.protectionState;
            boolean z4 = false;
            Function0 function03 = function02;
            Function1 function19 = function14;
            Function0 function04 = function0;
            // Shifting left by 24 moves the modifier's bits 4 to 6 to bits 28 to 30, and mask
            // 1879048192 keeps only those; that is the tenth parameter's slot in the callee's
            // first word, matching where modifier is passed. Likewise (intValue >> 3) & 112 moves
            // the callback's bits 7 to 9 into bits 4 to 6, the twelfth parameter's slot in the
            // second word.
            int i = intValue << 24;
            TimelineItemFileViewKt.TimelineItemEventContentView_4Nk5eYo(id, content, function04, function19, timelineProtectionState, function03, function17, function16, function18, modifier, z4, function1, GapComposer, i & 1879048192, (intValue >> 3) & 112, 1024);
        } else {
            // On the skipped path the composer keeps this group's previous output.
            GapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
