/*
 * Final exception subtype with three constructors: an explicit reason and cause, a wrapped
 * exception, or a fixed unauthorized-session message with no cause.
 */
package io.element.android.libraries.matrix.api.friends;

public final class TuBodyFriendsException$Blocked extends TuBodyFriendsException {
    public TuBodyFriendsException$Blocked(String reason, Throwable cause) {
        super(reason, cause);
    }

    public TuBodyFriendsException$Blocked(final Exception cause) {
        // If the wrapped exception has a null message, the fixed network-error text is used
        // instead, and the exception is still attached as the cause.
        super(cause.getMessage() == null ? "Network error" : cause.getMessage(), cause);
    }

    public TuBodyFriendsException$Blocked() {
        super("Matrix session is unauthorized", null);
    }
}
