/*
 * Recovery error for an import failure, carrying only a message passed to MatrixRtcJoinException.
 */
package io.element.android.libraries.matrix.api.encryption;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class RecoveryException$Import extends MatrixRtcJoinException {
    public RecoveryException$Import(String message) {
        super(message);
    }
}
