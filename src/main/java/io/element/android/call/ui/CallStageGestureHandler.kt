@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Implements one PointerInputEventHandler whose classId chooses which gesture loop runs inside a
 * pointer-input block. first and second carry that loop's inputs. Branches 0 and 3 both run
 * CallStageGestureLoop and differ in their payloads and the number passed as its third argument.
 * Branch 2 runs CallStageSelectionGestures inside coroutineScope. invoke() suspends for as long as
 * the chosen loop runs, so cancelling the pointer input stops it.
 */
package io.element.android.call.ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.TransformableNode
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import io.element.android.libraries.emoji.impl.picker.handleBackspacePress
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

class CallStageGestureHandler(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        when (classId) {
            // each gesture, with the down-stopped-scroll flag and the scrollable state
            0 -> {
                // Ref.BooleanRef is a shared mutable box, so the gesture loop and whoever created
                // the box read and write the same flag.
                val flag = first as Ref.BooleanRef
                val scrollable = second as ScrollableState
                awaitEachGesture(CallStageGestureLoop(flag, scrollable, 0))
            }
            // transform gestures, forwarded to the node's channel
            1 -> {
                val changeListener = (first as TransformableNode).channel
                val pointerActivated = second
                // The context is captured outside awaitPointerEventScope so that handleGestures
                // receives the context of this invoke call alongside the restricted event scope.
                val context = coroutineContext
                (this as SuspendingPointerInputModifierNodeImpl).awaitPointerEventScope {
                    handleGestures(context, pointerActivated, changeListener)
                }
            }
            // text selection drag gestures
            2 -> {
                val dragObserver = first as TextDragObserver
                val selectionManager = second as TextFieldSelectionManager
                // coroutineScope returns only after every coroutine started inside it finishes,
                // and cancelling invoke cancels them all.
                coroutineScope(CallStageSelectionGestures(this, dragObserver, selectionManager, 2))
            }
            // each gesture, with two states
            3 -> {
                val firstState = first as MutableState<*>
                val secondState = second as MutableState<*>
                awaitEachGesture(CallStageGestureLoop(firstState, secondState, 6))
            }
            // backspace tab press handling
            else -> {
                val backspaceTab = first as MutableInteractionSource
                val tabFocus = second as MutableState<*>
                // Each press passes its offset, together with the interaction source and the focus
                // state, to handleBackspacePress.
                detectTapGestures(
                    onPress = { offset -> handleBackspacePress(backspaceTab, tabFocus, offset) },
                )
            }
        }
    }
}
