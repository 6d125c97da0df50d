package io.element.android.features.ftue.impl.state

/** Where the first-run steps of a session stand. */
sealed interface FtueState {
    /** Not worked out yet. */
    data object Unknown : FtueState

    /** At least one step is left; the first-run flow shows it. */
    data object Incomplete : FtueState

    /** Every step is done; the session goes to the home screen. */
    data object Complete : FtueState
}
