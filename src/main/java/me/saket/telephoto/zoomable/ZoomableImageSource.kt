/*
 * Groups an optional image delegate, a crossfade duration and an optional placeholder painter into
 * one data-class value.
 */
package me.saket.telephoto.zoomable

import androidx.compose.ui.graphics.painter.Painter
import kotlin.time.Duration

public class ZoomableImageSource {
  public data class ResolveResult(
    val delegate: ImageDelegate?,
    val crossfadeDuration: Duration,
    val placeholder: Painter?,
  )
}
