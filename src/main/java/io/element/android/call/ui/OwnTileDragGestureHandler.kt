/*
 * Wraps ownTileDragCoroutine as a pointer input handler. Each gesture in turn runs that coroutine
 * with the rect providers. The animations it launches live in a coroutineScope that lasts as long
 * as the handler.
 */
package io.element.android.call.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

/**
 * Rects come from lambdas, so every read sees the current layout.
 */
internal class OwnTileDragGestureHandler(
    private val dragAnimatable: Animatable<Offset, AnimationVector2D>,
    private val slot: () -> Rect,
    private val stage: () -> Rect,
    private val onRelease: (ElementCallOwnTileCorner) -> Unit,
    private val area: () -> Rect,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() = coroutineScope {
        // Each gesture is handled on its own; animations run in the enclosing scope.
        awaitEachGesture {
            // The outer scope is passed so that a launched return animation keeps running after
            // this gesture ends and the next one begins.
            ownTileDragCoroutine(
                coroutine = this,
                scope = this@coroutineScope,
                stage = stage,
                slot = slot,
                area = area,
                dragAnimatable = dragAnimatable,
                onRelease = onRelease,
            )
        }
    }
}
