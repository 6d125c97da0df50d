package androidx.compose.foundation.gestures

import dev.zacsweers.metro.Provider

/**
 * The slot class that the minifier merged under Compose's `AnchoredDraggableState` (whose own
 * class stays the library's; callers import this one under that name). It keeps 14 values by
 * position in fields named after the library's: as a generated factory each holds the provider of
 * one dependency, read by the assisted factory that receives it (the room details flow node, the
 * media viewer node). The field names say nothing of what they hold.
 */
class AnchoredDraggableStateMerged<T>(
    @JvmField val confirmValueChange: Any?,
    @JvmField val positionalThreshold: Any?,
    @JvmField val velocityThreshold: Any?,
    @JvmField val snapAnimationSpec: Any?,
    @JvmField val decayAnimationSpec: Any?,
    @JvmField val dragMutex: Any?,
    @JvmField val `currentValue$delegate`: Any?,
    @JvmField val `settledValue$delegate`: Any?,
    @JvmField val `dragTarget$delegate`: Any?,
    @JvmField val `anchors$delegate`: Any?,
    @JvmField val `targetValue$delegate`: Any?,
    @JvmField val `offset$delegate`: Any?,
    @JvmField val `lastVelocity$delegate`: Any?,
    @JvmField val anchoredDragScope: Any?,
) {
    companion object {
        @JvmStatic
        fun create(
            p1: Provider<*>,
            p2: Provider<*>,
            p3: Provider<*>,
            p4: Provider<*>,
            p5: Provider<*>,
            p6: Provider<*>,
            p7: Provider<*>,
            p8: Provider<*>,
            p9: Provider<*>,
            p10: Provider<*>,
            p11: Provider<*>,
            p12: Provider<*>,
            p13: Provider<*>,
            p14: Provider<*>,
        ): AnchoredDraggableStateMerged<Any?> = AnchoredDraggableStateMerged(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14)
    }
}
