package io.element.android.features.lockscreen.api

/**
 * Whether the app is behind the PIN lock screen.
 */
sealed interface LockScreenLockState {
    data object Locked : LockScreenLockState
    data object Unlocked : LockScreenLockState
}
