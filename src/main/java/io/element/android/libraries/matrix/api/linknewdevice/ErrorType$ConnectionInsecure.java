/*
 * A MatrixRtcJoinException subtype that passes its message unchanged to the superclass and holds
 * no fields of its own.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$ConnectionInsecure extends MatrixRtcJoinException {
    public ErrorType$ConnectionInsecure(String str) {
        super(str);
    }
}
