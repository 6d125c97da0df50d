package io.element.android.features.preferences.impl.update

/** Where the update flow stands. */
enum class UpdatePhase {
    Idle,
    Checking,
    Current,
    Available,
    Downloading,
    Ready,
    Installing,
    Confirm,
    Error,
    InstallError,
    Rejected,
}
