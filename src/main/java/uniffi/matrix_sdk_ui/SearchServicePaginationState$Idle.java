/*
 * Idle search pagination state whose only data is whether the end was reached. Two instances are
 * equal exactly when that flag matches.
 */
package uniffi.matrix_sdk_ui;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

public final class SearchServicePaginationState$Idle extends SearchServicePaginationState {
    private final boolean endReached;

    public SearchServicePaginationState$Idle(boolean endReached) {
        this.endReached = endReached;
    }

    public final boolean getEndReached() {
        return this.endReached;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof SearchServicePaginationState$Idle) {
            // Equality depends only on the flag, so all instances sharing a value are
            // interchangeable.
            return this.endReached == ((SearchServicePaginationState$Idle) other).endReached;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash comes from the flag alone, which keeps it consistent with equals.
        return Boolean.hashCode(this.endReached);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Renders as Idle(endReached=true) or Idle(endReached=false).
        return MutableObjectList$$ExternalSyntheticOutline0.m(new StringBuilder("Idle(endReached="), this.endReached, ')');
    }
}
