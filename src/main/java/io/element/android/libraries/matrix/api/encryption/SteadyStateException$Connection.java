/*
 * SteadyStateException case for a connection problem, holding one message string that drives
 * equality, hashing and text form.
 */
package io.element.android.libraries.matrix.api.encryption;

public final class SteadyStateException$Connection implements SteadyStateException {
    public final String message;

    public SteadyStateException$Connection(String message) {
        this.message = message;
    }

    public final boolean equals(Object other) {
        // Same reference is equal at once; otherwise equal only to another Connection with an
        // equal message, and a null message throws once such a comparison is reached.
        if (this != other) {
            if ((other instanceof SteadyStateException$Connection) && this.message.equals(((SteadyStateException$Connection) other).message)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    public final String toString() {
        return "Connection(message=" + this.message + ")";
    }
}
