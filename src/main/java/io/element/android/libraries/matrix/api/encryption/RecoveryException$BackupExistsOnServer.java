/*
 * Recovery error for a backup that already exists on the server, built on MatrixRtcJoinException
 * with a fixed message and used through a shared instance.
 */
package io.element.android.libraries.matrix.api.encryption;

import io.element.android.call.api.rtc.MatrixRtcJoinException;

public final class RecoveryException$BackupExistsOnServer extends MatrixRtcJoinException {
    /**
     * Shared instance; because equals accepts any object of this class, a freshly built one still
     * matches it.
     */
    public static final RecoveryException$BackupExistsOnServer INSTANCE = new RecoveryException$BackupExistsOnServer("BackupExistsOnServer");

    public RecoveryException$BackupExistsOnServer(String message) {
        super(message);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof RecoveryException$BackupExistsOnServer;
    }

    public final int hashCode() {
        // Constant hash, consistent with equals treating every instance of this class as equal.
        return 2043988076;
    }

    public final String toString() {
        return "BackupExistsOnServer";
    }
}
