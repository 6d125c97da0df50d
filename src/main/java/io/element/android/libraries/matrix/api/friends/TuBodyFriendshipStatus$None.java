/*
 * Data-free singleton status. Any instance of this class equals any other, and its hash and text
 * are constants, so all instances act the same as INSTANCE.
 */
package io.element.android.libraries.matrix.api.friends;

public final class TuBodyFriendshipStatus$None implements TuBodyFriendshipStatus {
    public static final TuBodyFriendshipStatus$None INSTANCE = new TuBodyFriendshipStatus$None();

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof TuBodyFriendshipStatus$None)) {
            return false;
        } else {
            return true;
        }
    }

    public final String toString() {
        return "None";
    }

    public final int hashCode() {
        return -635114325;
    }
}
