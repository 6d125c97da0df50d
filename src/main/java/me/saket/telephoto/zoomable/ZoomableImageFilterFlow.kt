/*
 * Wraps an upstream flow and, when collected, picks one of three collector wrappers by classId, so
 * that upstream values reach the caller's collector through the chosen wrapper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package me.saket.telephoto.zoomable

import io.element.android.features.invite.impl.SeenRoomIdsMapCollector
import io.element.android.libraries.matrix.impl.RustMatrixClientMapCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.`FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1$2`

class ZoomableImageFilterFlow(
  private val flow: Flow<*>,
  private val classId: Int,
) : Flow<Any?> {
  /**
   * Any classId other than 0 or 1 takes the last branch, so unexpected ids are routed there rather
   * than rejected.
   */
  public override suspend fun collect(collector: FlowCollector<Any?>) = when (this.classId) {
    0 -> flow.collect(`FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1$2`(collector, 18))
    1 -> flow.collect(SeenRoomIdsMapCollector(collector, 23))
    else -> flow.collect(RustMatrixClientMapCollector(collector, 23))
  }
}
