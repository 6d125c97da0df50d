/*
 * Wraps another flow and, each time it is collected, passes the collector inside one of three
 * wrappers picked by classId, so upstream values reach the caller only through the chosen wrapper.
 */
package io.element.android.features.home.impl

import androidx.room.coroutines.`FlowUtil$createFlow$$inlined$map$1`

import com.fendetor.appyx.core.`FlowExtKt$withPrevious$$inlined$filter$1$2`

import io.element.android.features.invite.impl.`DefaultSeenInvitesStore$seenRoomIds$$inlined$map$1$2`
import io.element.android.libraries.matrix.impl.`RustMatrixClient$special$$inlined$map$1$2`

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that collects the wrapped flow through the collector chosen by [classId].
 */
public class `HomePresenter$present$1$1$invokeSuspend$$inlined$filter$1`(
  public val `thisUnsafeTransformInlined`: `FlowUtil$createFlow$$inlined$map$1`,
  public val `classId`: Int,
) : Flow<Any?> {
  /**
   * Each call starts its own collection of the wrapped flow and suspends until that collection
   * ends.
   */
  override suspend fun collect(collector: FlowCollector<Any?>) {
    // classId never changes after construction, so every collection of one instance uses the same
    // wrapper. Any value other than 0 or 1, negatives included, takes the last branch.
    when (classId) {
      0 -> thisUnsafeTransformInlined.collect(
        `FlowExtKt$withPrevious$$inlined$filter$1$2`(collector, 29),
      )
      1 -> thisUnsafeTransformInlined.collect(
        `DefaultSeenInvitesStore$seenRoomIds$$inlined$map$1$2`(collector, 19),
      )
      else -> thisUnsafeTransformInlined.collect(
        `RustMatrixClient$special$$inlined$map$1$2`(collector, 11),
      )
    }
  }
}
