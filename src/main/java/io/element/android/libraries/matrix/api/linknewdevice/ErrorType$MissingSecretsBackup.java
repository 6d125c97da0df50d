/*
 * A message-only MatrixRtcJoinException subtype that is told apart by its type alone, since it
 * adds no data.
 */
package io.element.android.libraries.matrix.api.linknewdevice;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class ErrorType$MissingSecretsBackup extends MatrixRtcJoinException {
    public ErrorType$MissingSecretsBackup(String str) {
        super(str);
    }
}
