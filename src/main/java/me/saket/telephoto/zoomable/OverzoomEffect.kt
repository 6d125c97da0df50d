package me.saket.telephoto.zoomable

/**
 * What happens when a pinch goes past a zoom limit: [RubberBanding] lets the content stretch a
 * little and springs it back when let go; [NoLimits] lets the zoom go on.
 */
class OverzoomEffect private constructor(private val name: String) {
  override fun toString() = "OverzoomEffect.$name"

  companion object {
    val RubberBanding = OverzoomEffect("RubberBanding")
    val NoLimits = OverzoomEffect("NoLimits")
  }
}

/** A zoom limit: the [factor] and what happens past it. */
data class ZoomLimit(val factor: Float, val overzoomEffect: OverzoomEffect = OverzoomEffect.RubberBanding)

/** The zoom limits of a [RealZoomableState]. */
data class ZoomSpec(
  val maximum: ZoomLimit = ZoomLimit(4f),
  val minimum: ZoomLimit = ZoomLimit(1f),
)
