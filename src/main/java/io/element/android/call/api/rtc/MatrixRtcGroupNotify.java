package io.element.android.call.api.rtc;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * A group notification for a call. No lifetime is set, the whole room is
 * mentioned and no single users are.
 */
public final class MatrixRtcGroupNotify {
    /**
     * Compared by reference in equals.
     */
    public final MatrixRtcCallIntent intent;
    public final List mentionUserIds;

    public MatrixRtcGroupNotify(MatrixRtcCallIntent intent) {
        this.intent = intent;
        // Always the empty list, so no single user is ever mentioned.
        mentionUserIds = EmptyList.INSTANCE;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatrixRtcGroupNotify)) {
            return false;
        }
        MatrixRtcGroupNotify matrixRtcGroupNotify = (MatrixRtcGroupNotify) other;
        // lifetimeMs and mentionRoom are fixed, so only intent and mentionUserIds can differ.
        return this.intent == matrixRtcGroupNotify.intent && this.mentionUserIds.equals(matrixRtcGroupNotify.mentionUserIds);
    }

    @Override
    public final int hashCode() {
        // lifetimeMs is always null (hash 0) and mentionRoom always true
        int result = this.intent.hashCode() * 31;
        // Boolean.hashCode(true) is 1231, standing for mentionRoom.
        result = (result * 31) + Boolean.hashCode(true);
        return (result * 31) + this.mentionUserIds.hashCode();
    }

    @Override
    public final String toString() {
        return "MatrixRtcGroupNotify(intent=" + this.intent + ", lifetimeMs=null, mentionRoom=true, mentionUserIds="
                + this.mentionUserIds + ")";
    }
}
