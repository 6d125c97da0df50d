package io.element.android.call.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import io.element.android.call.ui.theme.ElementCallColors
import io.element.android.call.ui.theme.LocalElementCallStyle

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

/**
 * The stage's chrome (its header or its controls) at the [verticalAlignment] edge: it slides in from that edge while
 * [visible] and out again when hidden; over video ([overVideo]) it sits on the overlay scrim, so that it stays readable.
 */
@Composable
internal fun StageChrome(
    visible: Boolean,
    verticalAlignment: BiasAlignment.Vertical,
    overVideo: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
    val fromTop = verticalAlignment == Alignment.Top
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn() + slideInVertically { if (fromTop) -it else it },
        exit = fadeOut() + slideOutVertically { if (fromTop) -it else it },
    ) {
        Box(modifier = if (overVideo) Modifier.background(colors.overlayScrim) else Modifier) { content() }
    }
}
