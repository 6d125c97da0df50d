/*
 * A MatrixRtcJoinException subtype that keeps only the message passed to its single constructor.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$Unknown extends MatrixRtcJoinException {
    public ErrorType$Unknown(String str) {
        super(str);
    }
}
