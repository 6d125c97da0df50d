/*
 * Immutable event carrying the new text of a report's reason. Equality and hash code depend on
 * that text alone, so two updates with the same reason compare equal.
 */
package io.element.android.features.messages.impl.report;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

public final class ReportMessageEvent$UpdateReason implements ReportMessageEvent {
    public final String reason;

    public ReportMessageEvent$UpdateReason(String reason) {
        this.reason = reason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ReportMessageEvent$UpdateReason) {
            // The reason must be non-null, because equals and hashCode both dereference it without
            // a check.
            return this.reason.equals(((ReportMessageEvent$UpdateReason) obj).reason);
        }
        return false;
    }

    public final int hashCode() {
        return this.reason.hashCode();
    }

    public final String toString() {
        return MutableObjectList$$ExternalSyntheticOutline0.m("UpdateReason(reason=", this.reason, ")");
    }
}
