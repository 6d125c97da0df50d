/*
 * Recovery error wrapping a ClientException; its message is the wrapped message, or "Unknown
 * error" when that is null, and equality and hashing follow the wrapped exception.
 */
package io.element.android.libraries.matrix.api.encryption;

import io.element.android.call.api.rtc.MatrixRtcJoinException;
import io.element.android.libraries.matrix.api.exception.ClientException;

public final class RecoveryException$Client extends MatrixRtcJoinException {
    public final ClientException exception;

    public RecoveryException$Client(ClientException clientException) {
        // clientException must not be null, since getMessage is called on it before the field is
        // set.
        super(clientException.getMessage() == null ? "Unknown error" : clientException.getMessage());
        this.exception = clientException;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two wrappers are equal exactly when their wrapped exceptions are equal by that
        // exception's own equals.
        return (other instanceof RecoveryException$Client) && this.exception.equals(((RecoveryException$Client) other).exception);
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "Client(exception=" + this.exception + ")";
    }
}
