/*
 * Keeps Compose-observable flags for whether the image and the placeholder are shown, together
 * with the sub-sampling state and the wrapped zoomable state. Only code in the same module can
 * write subSamplingState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package me.saket.telephoto.zoomable

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import me.saket.telephoto.zoomable.internal.OnAttachLambda

public class ZoomableImageState(
  public val zoomableState: RealZoomableState,
) {
  public var isImageDisplayed: Boolean by mutableStateOf(false)

  /**
   * Kotlin runs initializers in declaration order, so this block runs before
   * isPlaceholderDisplayed and subSamplingState are initialized.
   */
  init {
    // The derived state is created but not retained.
    derivedStateOf(OnAttachLambda(3, this))
  }

  public var isPlaceholderDisplayed: Boolean by mutableStateOf(false)

  public var subSamplingState: SubSamplingState? by mutableStateOf(null)
    internal set
}
