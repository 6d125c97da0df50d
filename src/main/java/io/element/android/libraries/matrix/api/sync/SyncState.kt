package io.element.android.libraries.matrix.api.sync

/**
 * State of the session's sync loop.
 */
enum class SyncState {
    Idle,
    Running,
    Terminated,
    Error,
    Offline,
}
