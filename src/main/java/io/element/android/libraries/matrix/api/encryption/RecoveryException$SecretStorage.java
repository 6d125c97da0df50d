/*
 * Recovery error for a secret storage failure, built from a message alone with no cause or extra
 * fields.
 */
package io.element.android.libraries.matrix.api.encryption;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class RecoveryException$SecretStorage extends MatrixRtcJoinException {
    public RecoveryException$SecretStorage(String message) {
        super(message);
    }
}
