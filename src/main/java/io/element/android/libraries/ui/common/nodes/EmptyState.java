/*
 * Immutable holder of one value, the delay before content is shown; equality, hashing and the text
 * form are all taken from that Duration.
 */
package io.element.android.libraries.ui.common.nodes;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

import io.element.android.libraries.ui.utils.time.DurationCalls;

import kotlin.time.Duration;
import kotlin.time.Duration.Companion;

public final class EmptyState {
    /**
     * Holds a kotlin Duration (boxed, so Kotlin callers see a Duration).
     */
    public final Duration delayBeforeShowingContent;

    public EmptyState(Duration delayBeforeShowingContent) {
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
        // Delegates to Duration.equals, so the field must not be null here; two states are equal
        // exactly when their delays are equal.
        return this.delayBeforeShowingContent.equals(emptyState.delayBeforeShowingContent);
    }

    public final int hashCode() {
        Companion companion = Duration.Companion;
        // The hash is the Duration's own hash, matching equals.
        return this.delayBeforeShowingContent.hashCode();
    }

    public final String toString() {
        // String.valueOf uses the Duration's text form and would print null instead of throwing if
        // the field were null.
        return MutableObjectList$$ExternalSyntheticOutline0.m("EmptyState(delayBeforeShowingContent=", String.valueOf(this.delayBeforeShowingContent), ")");
    }
}
