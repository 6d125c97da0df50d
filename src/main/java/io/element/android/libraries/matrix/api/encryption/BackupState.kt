package io.element.android.libraries.matrix.api.encryption

/**
 * State of the key backup; [WAITING_FOR_SYNC] until the first sync runs.
 */
enum class BackupState {
    UNKNOWN,
    WAITING_FOR_SYNC,
    CREATING,
    ENABLING,
    RESUMING,
    ENABLED,
    DOWNLOADING,
    DISABLING,
}
