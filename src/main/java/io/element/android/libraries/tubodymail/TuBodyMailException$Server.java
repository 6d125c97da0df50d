/*
 * Concrete TuBodyMailException subtype that just forwards its message and cause to its parent.
 */
package io.element.android.libraries.tubodymail;

public final class TuBodyMailException$Server extends TuBodyMailException {
    public TuBodyMailException$Server(String message, Throwable cause) {
        super(message, cause);
    }
}
