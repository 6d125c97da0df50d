package io.element.android.libraries.matrix.api.encryption

/**
 * The status of recovery enabling.
 */
sealed interface EnableRecoveryProgress {
    /**
     * The keys are being backed up.
     * @param backedUpCount The number of keys that have already been backed up.
     * @param totalCount The total number of keys that will be backed up.
     */
    data class BackingUp(val backedUpCount: Int, val totalCount: Int) : EnableRecoveryProgress
    /**
     * Final state of recovery enabling; carries the resulting recovery key as a string.
     */
    data class Done(val recoveryKey: String) : EnableRecoveryProgress
}
