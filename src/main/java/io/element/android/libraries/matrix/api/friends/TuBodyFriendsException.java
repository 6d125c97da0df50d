/*
 * Abstract checked exception base that passes a message and an optional cause straight to
 * Exception.
 */
package io.element.android.libraries.matrix.api.friends;

public abstract class TuBodyFriendsException extends Exception {
    public TuBodyFriendsException(String str, Throwable th) {
        super(str, th);
    }
}
