/*
 * Filter variant wrapping an ArrayList of event conditions, with equality, hashing and text taken
 * from that list.
 */
package uniffi.matrix_sdk_ui;

import java.util.ArrayList;
import java.util.List;


import org.jsoup.internal.QueryMode$EnumUnboxingLocalUtility;

public final class TimelineEventFilter$Include extends TimelineEventFilter {
    private final ArrayList v1;

    public TimelineEventFilter$Include(ArrayList v1) {
        // Keeps the given list object, so later changes to it remain visible here.
        this.v1 = v1;
    }

    public final List<TimelineEventCondition> getV1() {
        // Returns the same stored list, typed as List.
        return this.v1;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        // Equal when both lists hold equal elements in the same order.
        return this == other || ((other instanceof TimelineEventFilter$Include) && this.v1.equals(((TimelineEventFilter$Include) other).v1));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The list hash keeps this consistent with equals.
        return this.v1.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return QueryMode$EnumUnboxingLocalUtility.m(new StringBuilder("Include(v1="), this.v1, ')');
    }
}
