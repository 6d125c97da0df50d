/*
 * Wraps one timeline item and a one-argument callback as a no-argument action that passes the item
 * to the callback when run. Every tag, 0 through 7 or any other value, takes the same path, so
 * classId never changes the outcome. There is no null check, so a null item is forwarded as is.
 */
package io.element.android.features.messages.impl.timeline.components;

import io.element.android.features.messages.impl.timeline.model.TimelineItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TimelineItemRowItemLambda implements Function0 {
    /**
     * Only picks a switch branch, and each branch calls callback with item and returns Unit.
     */
    public final int classId;
    public final Function1 callback;
    public final TimelineItem item;

    public TimelineItemRowItemLambda(Function1 callback, TimelineItem item, int i) {

        this.classId = i;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0:
                this.callback.invoke(this.item);
                return unit;

            case 1:
                this.callback.invoke(this.item);
                return unit;

            case 2:
                this.callback.invoke(this.item);
                return unit;

            case 3:
                this.callback.invoke(this.item);
                return unit;

            case 4:
                this.callback.invoke(this.item);
                return unit;

            case 5:
                this.callback.invoke(this.item);
                return unit;

            case 6:
                this.callback.invoke(this.item);
                return unit;

            case 7:
                this.callback.invoke(this.item);
                return unit;

            default:
                this.callback.invoke(this.item);
                return unit;

        }
    }
}
