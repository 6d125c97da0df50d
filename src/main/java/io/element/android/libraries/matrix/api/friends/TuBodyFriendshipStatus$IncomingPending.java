/*
 * Status value that carries a request id. Two instances are equal when their ids are equal, and
 * the hash is the id's hash, so equal values match as map keys or set members.
 */
package io.element.android.libraries.matrix.api.friends;

public final class TuBodyFriendshipStatus$IncomingPending implements TuBodyFriendshipStatus {
    public final String requestId;

    public TuBodyFriendshipStatus$IncomingPending(String requestId) {
        this.requestId = requestId;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof TuBodyFriendshipStatus$IncomingPending)) {
            return false;
        } else {
            // requestId must be non-null, because both equals and hashCode dereference it.
            return this.requestId.equals(((TuBodyFriendshipStatus$IncomingPending) object).requestId);
        }
    }

    public final String toString() {
        return "IncomingPending(requestId=" + this.requestId + ")";
    }

    public final int hashCode() {
        return this.requestId.hashCode();
    }
}
