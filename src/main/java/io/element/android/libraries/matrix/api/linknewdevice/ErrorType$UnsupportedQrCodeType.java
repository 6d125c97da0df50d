/*
 * A MatrixRtcJoinException subtype holding just a message, which is forwarded unchanged to the
 * superclass.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$UnsupportedQrCodeType extends MatrixRtcJoinException {
    public ErrorType$UnsupportedQrCodeType(String str) {
        super(str);
    }
}
