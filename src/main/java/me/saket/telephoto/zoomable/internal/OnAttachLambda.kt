package me.saket.telephoto.zoomable.internal

import me.saket.telephoto.zoomable.ZoomableImageState

/**
 * Merged zoomable lambdas that read one captured value; [classId] picks the body. 3: whether the
 * image of a [ZoomableImageState] is shown in full (shown, and no placeholder in its place).
 */
class OnAttachLambda(private val classId: Int, private val target: Any?) : () -> Any? {
  override fun invoke(): Any? = when (classId) {
    else -> (target as ZoomableImageState).let { it.isImageDisplayed && !it.isPlaceholderDisplayed }
  }
}
