package me.saket.telephoto.zoomable

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.launch
import me.saket.telephoto.flick.FlickToDismissLambda
import me.saket.telephoto.zoomable.internal.HardwareShortcutsElement

/**
 * Makes the content zoomable with [state]: pinch to zoom, drag to move the zoomed content, the
 * arrow keys to move it with a keyboard. A drag of unzoomed content is left to the containers.
 */
fun Modifier.zoomable(state: RealZoomableState): Modifier =
  this.then(ZoomableElement(state))
    .then(HardwareShortcutsElement(state))
    .focusable()
    .graphicsLayer {
      scaleX = state.zoomFactor
      scaleY = state.zoomFactor
      translationX = state.offset.x
      translationY = state.offset.y
    }

private data class ZoomableElement(val state: RealZoomableState) : ModifierNodeElement<ZoomableNode>() {
  override fun create() = ZoomableNode(state)
  override fun update(node: ZoomableNode) {
    node.state = state
  }
}

/**
 * The zoomable's gesture node: a pinch zooms, a drag moves zoomed content; when the fingers are
 * lifted the gesture ends through the first commit's fling handler (`FlickToDismissLambda` 9: a
 * zoom within the limits is flung on, an over- or under-zoom settles back).
 */
class ZoomableNode(var state: RealZoomableState) : DelegatingNode(), CompositionLocalConsumerModifierNode, LayoutAwareModifierNode {
  init {
    delegate(SuspendingPointerInputModifierNode {
      awaitEachGesture {
        awaitFirstDown(requireUnconsumed = false)
        val tracker = VelocityTracker()
        var transformed = false
        do {
          val event = awaitPointerEvent()
          val zoom = event.calculateZoom()
          val pan = event.calculatePan()
          event.changes.firstOrNull()?.let { tracker.addPosition(it.uptimeMillis, it.position) }
          if (zoom != 1f || (transformed || state.zoomFactor > 1f) && pan != Offset.Zero) {
            state.zoomBy(zoom, event.calculateCentroid(), pan)
            event.changes.forEach { it.consume() }
            transformed = true
          }
        } while (event.changes.any { it.pressed })
        if (transformed) {
          val velocity = tracker.calculateVelocity()
          coroutineScope.launch(block = FlickToDismissLambda(9, packFloats(velocity.x, velocity.y), this@ZoomableNode))
        }
      }
    })
  }

  override fun onRemeasured(size: IntSize) {
    state.viewportSize = size
  }
}

/** Two floats in one Long, x in the high half: the form the merged lambdas unpack. */
internal fun packFloats(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
