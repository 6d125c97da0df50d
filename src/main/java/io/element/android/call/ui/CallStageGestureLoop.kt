package io.element.android.call.ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.jvm.internal.Ref

/**
 * One gesture of a merged pointer handler ([CallStageGestureHandler]), chosen by [classId]: 0 records in [first] (a
 * shared flag) whether the gesture's first down landed while [second] (a scrollable) was scrolling, so that the down
 * stops the scroll rather than counting as a tap. No file shows what id 6 does with its two states: it refuses.
 */
fun CallStageGestureLoop(first: Any?, second: Any?, classId: Int): suspend AwaitPointerEventScope.() -> Unit = when (classId) {
    0 -> {
        {
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            (first as Ref.BooleanRef).element = (second as ScrollableState).isScrollInProgress
        }
    }
    else -> throw UnsupportedOperationException("no gesture loop with id $classId")
}
