/*
 * Concrete TuBodyMailException subtype, catchable on its own, that forwards message and cause.
 */
package io.element.android.libraries.tubodymail;

public final class TuBodyMailException$Unauthorized extends TuBodyMailException {
    public TuBodyMailException$Unauthorized(String message, Throwable cause) {
        super(message, cause);
    }
}
