package io.element.android.libraries.matrix.api.encryption

/**
 * Whether recovery is set up for the account; [WAITING_FOR_SYNC] until the first sync runs.
 */
enum class RecoveryState {
    UNKNOWN,
    WAITING_FOR_SYNC,
    ENABLED,
    DISABLED,
    INCOMPLETE,
}
