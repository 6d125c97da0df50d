/*
 * A message-only MatrixRtcJoinException subtype; its single constructor forwards the message
 * string unchanged.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$Expired extends MatrixRtcJoinException {
    public ErrorType$Expired(String str) {
        super(str);
    }
}
