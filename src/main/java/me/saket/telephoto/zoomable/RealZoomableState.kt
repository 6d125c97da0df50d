package me.saket.telephoto.zoomable

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring
import androidx.compose.animation.splineBasedDecay
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import me.saket.telephoto.zoomable.spatial.SpatialOffset

/**
 * The zoom of a zoomable content: how far it is scaled ([zoomFactor]) and moved ([offset], in
 * viewport pixels, from its centred place). Pinching may go past the [zoomSpec] limits; when let go
 * an over- or under-zoom settles back. The content fills its viewport, so at zoom z it can be moved
 * by at most (z - 1) / 2 of the viewport's size each way.
 */
class RealZoomableState(val zoomSpec: ZoomSpec = ZoomSpec()) {
  var zoomFactor by mutableFloatStateOf(1f)
    private set
  var offset by mutableStateOf(Offset.Zero)
    private set

  /** Size of the viewport, measured by the zoomable node. */
  var viewportSize by mutableStateOf(IntSize.Zero)
    internal set

  sealed interface OverzoomBoundaryState {
    data object WithinBounds : OverzoomBoundaryState
    data object OverZoomed : OverzoomBoundaryState
    data object UnderZoomed : OverzoomBoundaryState
  }

  fun overzoomBoundaryState(): OverzoomBoundaryState = when {
    zoomFactor > zoomSpec.maximum.factor -> OverzoomBoundaryState.OverZoomed
    zoomFactor < zoomSpec.minimum.factor -> OverzoomBoundaryState.UnderZoomed
    else -> OverzoomBoundaryState.WithinBounds
  }

  /** Zooms by [zoom] around [centroid] (viewport pixels) and pans by [pan]: one step of a gesture. */
  internal fun zoomBy(zoom: Float, centroid: Offset, pan: Offset) {
    val newZoom = zoomFactor * zoom
    val center = Offset(viewportSize.width / 2f, viewportSize.height / 2f)
    // The point under the centroid stays under it.
    val anchored = (offset + center - centroid) * (newZoom / zoomFactor) - center + centroid
    zoomFactor = newZoom
    offset = coerce(anchored + pan)
  }

  /** Pans by [offset] (viewport coordinates), animated with [animationSpec]. */
  suspend fun panBy(offset: SpatialOffset, animationSpec: AnimationSpec<Offset>) {
    val target = coerce(this.offset + offset.offset)
    AnimationState(Offset.VectorConverter, this.offset).animateTo(target, animationSpec) { this@RealZoomableState.offset = value }
  }

  /** Keeps the content moving at [velocity] and slows it down, as far as it can move. */
  suspend fun fling(velocity: Velocity, density: Density) {
    var last: Offset? = null
    AnimationState(Offset.VectorConverter, offset, Offset(velocity.x, velocity.y))
      .animateDecay(splineBasedDecay(density)) {
        val next = coerce(value)
        if (next == last) cancelAnimation()
        last = next
        this@RealZoomableState.offset = next
      }
  }

  /** Brings an over- or under-zoom back to the nearest limit, unless that limit's effect is [OverzoomEffect.NoLimits]. */
  suspend fun animateSettlingOfZoomOnGestureEnd() {
    val minimum = zoomSpec.minimum.run { if (overzoomEffect == OverzoomEffect.NoLimits) 0f else factor }
    val maximum = zoomSpec.maximum.run { if (overzoomEffect == OverzoomEffect.NoLimits) Float.MAX_VALUE else factor }
    val target = zoomFactor.coerceIn(minimum, maximum)
    val startOffset = offset
    val startZoom = zoomFactor
    AnimationState(zoomFactor).animateTo(target, spring()) {
      zoomFactor = value
      offset = coerce(startOffset * (value / startZoom))
    }
  }

  private fun coerce(value: Offset): Offset {
    val maxX = (zoomFactor - 1f).coerceAtLeast(0f) * viewportSize.width / 2f
    val maxY = (zoomFactor - 1f).coerceAtLeast(0f) * viewportSize.height / 2f
    return Offset(value.x.coerceIn(-maxX, maxX), value.y.coerceIn(-maxY, maxY))
  }
}
