/*
 * A message-only MatrixRtcJoinException subtype with no fields, so catching this exact type is the
 * only way to tell it apart.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$OtherDeviceAlreadySignedIn extends MatrixRtcJoinException {
    public ErrorType$OtherDeviceAlreadySignedIn(String str) {
        super(str);
    }
}
