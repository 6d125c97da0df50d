/*
 * Status value holding a request id. Equality compares ids, and the hash code is the id's hash, so
 * instances with equal ids match in hash-based collections.
 */
package io.element.android.libraries.matrix.api.friends;

public final class TuBodyFriendshipStatus$OutgoingPending implements TuBodyFriendshipStatus {
    public final String requestId;

    public TuBodyFriendshipStatus$OutgoingPending(String requestId) {
        this.requestId = requestId;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof TuBodyFriendshipStatus$OutgoingPending)) {
            return false;
        } else {
            // requestId must be non-null, because equals and hashCode both call methods on it.
            return this.requestId.equals(((TuBodyFriendshipStatus$OutgoingPending) object).requestId);
        }
    }

    public final String toString() {
        return "OutgoingPending(requestId=" + this.requestId + ")";
    }

    public final int hashCode() {
        return this.requestId.hashCode();
    }
}
