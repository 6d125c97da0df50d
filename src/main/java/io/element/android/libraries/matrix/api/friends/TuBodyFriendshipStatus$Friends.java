/*
 * Singleton status value with no data. Equality holds for any instance of this class, and hashCode
 * and toString return fixed values, so every instance behaves as INSTANCE does.
 */
package io.element.android.libraries.matrix.api.friends;

public final class TuBodyFriendshipStatus$Friends implements TuBodyFriendshipStatus {
    public static final TuBodyFriendshipStatus$Friends INSTANCE = new TuBodyFriendshipStatus$Friends();

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof TuBodyFriendshipStatus$Friends)) {
            return false;
        } else {
            return true;
        }
    }

    public final String toString() {
        return "Friends";
    }

    public final int hashCode() {
        return 211366722;
    }
}
