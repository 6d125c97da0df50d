package io.element.android.features.call.impl.ui

/** Constants of the web call presenter. */
object CallScreenPresenterKt {
    /** How long the call waits for the widget to leave after a terminal failure, in milliseconds. */
    const val FAILURE_LEAVE_TIMEOUT = 5_000L
}
