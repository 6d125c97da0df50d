@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.call.ui

import androidx.compose.foundation.gestures.TransformEvent
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChanged
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlin.coroutines.CoroutineContext

/**
 * The transformable node's gesture loop as the merged pointer handler ([CallStageGestureHandler] 1) calls it (the
 * served library runs its own):
 * while [context] is active, each gesture's zoom, pan and rotation go to [channel] between a start and a stop.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun AwaitPointerEventScope.handleGestures(context: CoroutineContext, pointerActivated: Any?, channel: Channel<*>) {
    @Suppress("UNCHECKED_CAST")
    val events = channel as Channel<TransformEvent>
    while (context.isActive) {
        awaitFirstDown(requireUnconsumed = false)
        var started = false
        do {
            val event = awaitPointerEvent()
            val zoom = event.calculateZoom()
            val pan = event.calculatePan()
            val rotation = event.calculateRotation()
            if (zoom != 1f || pan != Offset.Zero || rotation != 0f) {
                if (!started) events.trySend(TransformEvent.TransformStarted)
                started = true
                events.trySend(TransformEvent.TransformDelta(event.calculateCentroid(), zoom, pan, rotation))
                event.changes.forEach { if (it.positionChanged()) it.consume() }
            }
        } while (event.changes.any { it.pressed })
        if (started) events.trySend(TransformEvent.TransformStopped)
    }
}
