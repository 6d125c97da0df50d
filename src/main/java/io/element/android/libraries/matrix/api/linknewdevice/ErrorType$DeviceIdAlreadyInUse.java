/*
 * A message-only MatrixRtcJoinException subtype; it declares nothing beyond a constructor that
 * forwards the message string.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$DeviceIdAlreadyInUse extends MatrixRtcJoinException {
    public ErrorType$DeviceIdAlreadyInUse(String str) {
        super(str);
    }
}
