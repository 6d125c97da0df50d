package me.saket.telephoto.flick

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import kotlinx.coroutines.launch
import me.saket.telephoto.zoomable.packFloats

/**
 * A container whose [content] can be dragged vertically and flung away to dismiss it ([state]
 * reports the gesture); a short drag springs back.
 */
@Composable
fun FlickToDismiss(
    state: FlickToDismissState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    val realState = state as RealFlickToDismissState
    val scope = rememberCoroutineScope()
    val draggableState = rememberDraggableState { delta -> scope.launch { realState.dragBy(delta) } }
    Box(
        modifier = modifier
            .onSizeChanged { realState.contentSize = it }
            .graphicsLayer { translationY = realState.offset }
            .draggable(
                state = draggableState,
                orientation = Orientation.Vertical,
                enabled = enabled,
                // The release: the first commit's flick handler (a fling or a drag far enough dismisses).
                onDragStopped = { velocity -> FlickToDismissLambda(0, packFloats(0f, velocity), realState).invoke(this) },
            ),
        content = content,
    )
}
