/*
 * A MatrixRtcJoinException subtype that carries just a message; it has no cause and no fields of
 * its own.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$InvalidCheckCode extends MatrixRtcJoinException {
    public ErrorType$InvalidCheckCode(String str) {
        super(str);
    }
}
