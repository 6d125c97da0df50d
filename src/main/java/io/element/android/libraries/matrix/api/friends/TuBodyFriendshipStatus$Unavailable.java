/*
 * Singleton status with no fields. Any instance of this class equals any other, and its hashCode
 * and toString are constants, so each instance behaves as INSTANCE does.
 */
package io.element.android.libraries.matrix.api.friends;

public final class TuBodyFriendshipStatus$Unavailable implements TuBodyFriendshipStatus {
    public static final TuBodyFriendshipStatus$Unavailable INSTANCE = new TuBodyFriendshipStatus$Unavailable();

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof TuBodyFriendshipStatus$Unavailable)) {
            return false;
        } else {
            return true;
        }
    }

    public final String toString() {
        return "Unavailable";
    }

    public final int hashCode() {
        return 1864180605;
    }
}
