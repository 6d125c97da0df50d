/*
 * A message-only MatrixRtcJoinException subtype; it adds no state and cannot take a cause.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$UnsupportedProtocol extends MatrixRtcJoinException {
    public ErrorType$UnsupportedProtocol(String str) {
        super(str);
    }
}
