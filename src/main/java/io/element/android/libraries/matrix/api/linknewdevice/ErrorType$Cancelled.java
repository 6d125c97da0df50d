/*
 * A message-only MatrixRtcJoinException subtype that adds no state, so its type is the only thing
 * that sets it apart.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$Cancelled extends MatrixRtcJoinException {
    public ErrorType$Cancelled(String str) {
        super(str);
    }
}
