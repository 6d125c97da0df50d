/*
 * A MatrixRtcJoinException subtype whose one constructor hands its message straight to the
 * superclass.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$NotFound extends MatrixRtcJoinException {
    public ErrorType$NotFound(String str) {
        super(str);
    }
}
