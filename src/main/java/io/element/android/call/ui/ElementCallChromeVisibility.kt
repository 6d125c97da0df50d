package io.element.android.call.ui

/**
 * Whether the call stage's chrome (bars and controls) shows; [hiddenBy] says what hid it, null
 * while it shows. Chrome hidden by scrolling is the only kind brought back after scrolling idles.
 */
data class ElementCallChromeVisibility(
    val hiddenBy: Reason? = null,
) {
    /** What hid the chrome. */
    enum class Reason {
        SCROLL,
    }

    /** An input that may change the chrome's visibility. */
    interface Event {
        /** Keeps the chrome as the other inputs leave it; it brings back chrome hidden by scrolling. */
        data object Keep : Event

        /** Scrolling stayed idle long enough. */
        data object ScrollIdleElapsed : Event
    }
}
