package io.element.android.call.ui

import androidx.compose.runtime.MutableState

/** Two taps within this time make a double tap (the fullscreen gesture). */
const val DOUBLE_TAP_TIMEOUT_MS = 300L

/** Chrome hidden by scrolling comes back after scrolling stays idle this long. */
const val CHROME_RETURN_DELAY_MS = 2_000L

/**
 * Applies a stage input to the chrome's visibility: scrolling toward the end hides the chrome,
 * scrolling back, the stage appearing or rotating, a running screen reader (which needs the
 * controls) and the end of fullscreen show it; [ElementCallChromeVisibility.Event.Keep] and
 * [ElementCallChromeVisibility.Event.ScrollIdleElapsed] bring back chrome that scrolling hid.
 */
fun applyStageChrome(state: MutableState<ElementCallChromeVisibility>, event: ElementCallChromeVisibility.Event) {
    val current = state.value
    state.value = when (event) {
        is UserScrolled -> if (event.towardEnd) current.copy(hiddenBy = ElementCallChromeVisibility.Reason.SCROLL) else ElementCallChromeVisibility()
        is ScreenReader -> if (event.isRunning) ElementCallChromeVisibility() else current
        is StageAppeared, is Rotated, is FullscreenEnded -> ElementCallChromeVisibility()
        ElementCallChromeVisibility.Event.Keep,
        ElementCallChromeVisibility.Event.ScrollIdleElapsed -> if (current.hiddenBy == ElementCallChromeVisibility.Reason.SCROLL) ElementCallChromeVisibility() else current
        else -> current
    }
}
