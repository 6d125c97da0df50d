package io.element.android.libraries.ui.common.nodes;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

import io.element.android.libraries.ui.utils.time.DurationCalls;

import kotlin.time.Duration;
import kotlin.time.Duration.Companion;

public final class EmptyState {
    /**
     * Holds a kotlin Duration in its raw long encoding.
     */
    public final long delayBeforeShowingContent;

    public EmptyState(long delayBeforeShowingContent) {
        this.delayBeforeShowingContent = delayBeforeShowingContent;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmptyState)) {
            return false;
        }
        EmptyState emptyState = (EmptyState) obj;
        return this.delayBeforeShowingContent == emptyState.delayBeforeShowingContent;
    }

    public final int hashCode() {
        Companion companion = Duration.Companion;
        // Hashing the raw long matches equals, which compares the same encoded value.
        return Long.hashCode(this.delayBeforeShowingContent);
    }

    public final String toString() {
        // Formats the delay as a readable duration rather than the raw long.
        return MutableObjectList$$ExternalSyntheticOutline0.m("EmptyState(delayBeforeShowingContent=", DurationCalls.toString_impl(this.delayBeforeShowingContent), ")");
    }
}
