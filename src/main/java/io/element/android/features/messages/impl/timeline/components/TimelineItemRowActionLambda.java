/*
 * Wraps one timeline event and a one-argument callback as a no-argument action, and an integer tag
 * fixed at construction decides what the callback receives. Most tags forward the event unchanged.
 * Tag 0 skips the call when the event is null. Tag 4 sends a ShowSendFailureDialog built from the
 * event. Tag 8 sends an OpenThread for the event's id, but only when that id is present. Each
 * branch returns Unit.
 */
package io.element.android.features.messages.impl.timeline.components;

import io.element.android.features.messages.impl.timeline.TimelineEvent;
import io.element.android.features.messages.impl.timeline.model.TimelineItem;
import io.element.android.libraries.matrix.api.core.EventId;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TimelineItemRowActionLambda implements Function0 {
    /**
     * Branch selector read on every invoke; tags 1 to 3, 5 to 7 and 9 to 12, and any value outside
     * 0 to 12, all forward the event as is.
     */
    public final int classId;
    public final TimelineItem.Event event;
    public final Function1 callback;

    public TimelineItemRowActionLambda(TimelineItem.Event event, Function1 callback, int i) {

        this.classId = i;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0:
                TimelineItem.Event event = this.event;
                Function1 function1 = this.callback;
                // With a null event nothing is sent, so the callback never receives null on this
                // path.
                if (event != null) {
                    function1.invoke(event);
                }
                return unit;

            case 1:
                this.callback.invoke(this.event);
                return unit;

            case 2:
                this.callback.invoke(this.event);
                return unit;

            case 3:
                this.callback.invoke(this.event);
                return unit;

            case 4:
                this.callback.invoke(new TimelineEvent.ShowSendFailureDialog(this.event));
                return unit;

            case 5:
                this.callback.invoke(this.event);
                return unit;

            case 6:
                this.callback.invoke(this.event);
                return unit;

            case 7:
                this.callback.invoke(this.event);
                return unit;

            case 8:
                TimelineItem.Event eventId = this.event;
                EventId eventId2 = eventId.eventId;
                // A null event id drops the action entirely, and no OpenThread is sent.
                if (eventId2 != null) {
                    this.callback.invoke(new TimelineEvent.OpenThread(eventId2));
                }
                return unit;

            case 9:
                this.callback.invoke(this.event);
                return unit;

            case 10:
                this.callback.invoke(this.event);
                return unit;

            case 11:
                this.callback.invoke(this.event);
                return unit;

            case 12:
                this.callback.invoke(this.event);
                return unit;

            default:
                this.callback.invoke(this.event);
                return unit;

        }
    }

    /**
     * Fills the same fields as the first constructor, with the callback first;
     * TimelineItemRowEventContentLambda uses this order with tags 11 and 12.
     */
    public TimelineItemRowActionLambda(Function1 callback, TimelineItem.Event event, int i) {

        this.classId = i;
        this.callback = callback;
        this.event = event;
    }
}
