package io.element.android.libraries.emoji.impl.picker

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

/**
 * A press on the picker's backspace tab at [offset], as the merged pointer handler runs it: the press shows on
 * [interactionSource]; the tab's current delete action ([onBackspace]'s value) runs at once, then after 400 ms every
 * 50 ms while the press is held; a release or a cancel ends the press.
 */
suspend fun PressGestureScope.handleBackspacePress(interactionSource: MutableInteractionSource, onBackspace: State<*>, offset: Offset) {
    val press = PressInteraction.Press(offset)
    interactionSource.emit(press)
    coroutineScope {
        val repeat = launch {
            (onBackspace.value as () -> Unit)()
            delay(400.milliseconds)
            while (true) {
                (onBackspace.value as () -> Unit)()
                delay(50.milliseconds)
            }
        }
        val released = tryAwaitRelease()
        repeat.cancel()
        interactionSource.emit(if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press))
    }
}
