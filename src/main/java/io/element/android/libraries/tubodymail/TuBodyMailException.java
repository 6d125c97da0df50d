/*
 * Abstract base for these errors; extending IOException lets ordinary I/O handlers catch them.
 */
package io.element.android.libraries.tubodymail;

import java.io.IOException;

public abstract class TuBodyMailException extends IOException {
    public TuBodyMailException(String message, Throwable cause) {
        super(message, cause);
    }
}
