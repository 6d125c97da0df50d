/*
 * A virtual timeline item that marks a day boundary and holds a single timestamp. Equality, hash
 * code and string form all come from that timestamp alone, so two dividers with the same timestamp
 * are interchangeable.
 */
package io.element.android.libraries.matrix.api.timeline.item.virtual;

public final class VirtualTimelineItem$DayDivider implements VirtualTimelineItem {
    public final long timestamp;

    public VirtualTimelineItem$DayDivider(long timestamp) {
        this.timestamp = timestamp;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VirtualTimelineItem$DayDivider) {
            return this.timestamp == ((VirtualTimelineItem$DayDivider) obj).timestamp;
        }
        return false;
    }

    public final int hashCode() {
        return Long.hashCode(this.timestamp);
    }

    public final String toString() {
        return "DayDivider(timestamp=" + this.timestamp + ")";
    }
}
