/*
 * A MatrixRtcJoinException subtype with no extra state, so a handler can only tell it apart by
 * catching this type.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$DeviceNotFound extends MatrixRtcJoinException {
    public ErrorType$DeviceNotFound(String str) {
        super(str);
    }
}
