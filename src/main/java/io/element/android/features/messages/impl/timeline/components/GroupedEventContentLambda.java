/*
 * Draws one event of a grouped-events row as a Compose function object. It holds a protection
 * state and three event handlers. invoke unpacks the event, the modifier, a callback, the composer
 * and a change-flag word, then fills in change bits for any argument the caller left undetermined.
 * It then either calls TimelineItemEventContentView with the stored state and handlers, or skips
 * the whole group when nothing changed.
 */
package io.element.android.features.messages.impl.timeline.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;

import io.element.android.features.messages.impl.timeline.TimelinePresenter$$ExternalSyntheticLambda2;
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt;
import io.element.android.features.messages.impl.timeline.model.TimelineItem;
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

public final class GroupedEventContentLambda implements Function5 {
    public final Function1 onEventAction;
    public final Function1 onEventClick;
    public final Function1 onEventLongClick;
    public final TimelineProtectionState protectionState;

    /**
     * Arguments are assigned by position: the first Function1 becomes the click handler, the
     * second the long-click handler and the third the action handler.
     */
    public GroupedEventContentLambda(TimelineProtectionState timelineProtectionState, Function1 function1, Function1 function12, Function1 function13) {
        this.protectionState = timelineProtectionState;
        this.onEventClick = function1;
        this.onEventLongClick = function12;
        this.onEventAction = function13;
    }

    @Override // kotlin.jvm.functions.Function5
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        TimelineItem.Event event = (TimelineItem.Event) obj;
        Modifier modifier = (Modifier) obj2;
        Function1 callback = (Function1) obj3;
        GapComposer composer = (GapComposer) obj4;
        int intValue = ((Number) obj5).intValue();
        // Each argument owns three bits (event 1–3, modifier 4–6, callback 7–9). When the caller
        // left them zero, the composer is asked, and 4, 32 or 256 marks the argument as changed
        // while 2, 16 or 128 marks it as the same.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(event) ? 4 : 2;
        }
        if ((intValue & 48) == 0) {
            intValue |= composer.changed(modifier) ? 32 : 16;
        }
        if ((intValue & 384) == 0) {
            intValue |= composer.changedInstance(callback) ? 256 : 128;
        }
        // Skips only when the masked bits equal 1170: all three "same" bits plus bit 1024 set, and
        // bit 0 clear. For example, an incoming 1024 with nothing changed gives 1024|2|16|128 =
        // 1170.
        if (composer.shouldExecute((intValue & 1171) != 1170, intValue & 1)) {
            // Remember the callback once per composition slot
            Object rememberedValue = composer.rememberedValue();
            // The empty sentinel means this slot has no value yet, so the lambda is built once and
            // the same instance is passed on every recomposition.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new TimelinePresenter$$ExternalSyntheticLambda2(22);
                composer.updateRememberedValue(rememberedValue);
            }
            // Shifting left by 24 moves the modifier's bits 4–6 into bits 28–30, and shifting
            // right by 3 moves the callback's bits 7–9 into bits 4–6 of the second flag word.
            TimelineItemFileViewKt.TimelineItemEventContentView_4Nk5eYo(event.eventId, event.content, null, (Function1) rememberedValue, this.protectionState, null, this.onEventClick, this.onEventLongClick, this.onEventAction, modifier, false, callback, composer, ((intValue << 24) & 1879048192) | 200064, (intValue >> 3) & 112, 1024);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
