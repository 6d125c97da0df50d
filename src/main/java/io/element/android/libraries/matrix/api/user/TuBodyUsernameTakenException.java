/*
 * A fixed-message IllegalStateException signalling that a requested username is already taken.
 */
package io.element.android.libraries.matrix.api.user;

public final class TuBodyUsernameTakenException extends IllegalStateException {
    public TuBodyUsernameTakenException() {
        super("Username is already taken");
    }
}
