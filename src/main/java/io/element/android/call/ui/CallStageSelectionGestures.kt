package io.element.android.call.ui

import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.detectDownAndDragGesturesWithObserver
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/**
 * The text field selection's gestures of a merged pointer handler ([CallStageGestureHandler] 2): downs and drags on
 * [pointerScope] go to the [observer]. Only id 2 exists.
 */
@Suppress("UNUSED_PARAMETER")
internal class CallStageSelectionGestures(
    private val pointerScope: PointerInputScope,
    private val observer: TextDragObserver,
    selectionManager: Any?,
    classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pointerScope.detectDownAndDragGesturesWithObserver(observer)
    }
}
