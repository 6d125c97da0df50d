/*
 * Filter variant wrapping a list of event conditions, with equality, hashing and text taken from
 * that list.
 */
package uniffi.matrix_sdk_ui;

import com.caverock.androidsvg.SVG$Unit$EnumUnboxingLocalUtility;

import java.util.List;


public final class TimelineEventFilter$Exclude extends TimelineEventFilter {
    private final List<TimelineEventCondition> v1;

    public TimelineEventFilter$Exclude(List<? extends TimelineEventCondition> v1) {
        // Stores the caller's list itself, so later changes to that list show through this filter.
        this.v1 = (List<TimelineEventCondition>) v1;
    }

    public final List<TimelineEventCondition> getV1() {
        return this.v1;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        // Equal when both lists hold equal conditions in the same order.
        return this == other || ((other instanceof TimelineEventFilter$Exclude) && this.v1.equals(((TimelineEventFilter$Exclude) other).v1));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Delegates to the list hash, consistent with the list-based equals.
        return this.v1.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return SVG$Unit$EnumUnboxingLocalUtility.m(new StringBuilder("Exclude(v1="), this.v1, ')');
    }
}
