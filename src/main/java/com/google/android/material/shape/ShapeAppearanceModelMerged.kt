package com.google.android.material.shape

import dev.zacsweers.metro.Provider

/**
 * The slot class that the minifier merged under the material library's
 * `ShapeAppearanceModel.Builder` (whose own class stays the library's; callers import this one
 * under that name). It keeps 12 values by position in fields named after the library's: as a
 * generated factory each holds the provider of one dependency, read by the assisted factory that
 * receives it (the threaded messages node, the share location presenter). The field names say
 * nothing of what they hold.
 */
object ShapeAppearanceModelMerged {
    class Builder(
        @JvmField val topLeftCorner: Any?,
        @JvmField val topRightCorner: Any?,
        @JvmField val bottomRightCorner: Any?,
        @JvmField val bottomLeftCorner: Any?,
        @JvmField val topLeftCornerSize: Any?,
        @JvmField val topRightCornerSize: Any?,
        @JvmField val bottomRightCornerSize: Any?,
        @JvmField val bottomLeftCornerSize: Any?,
        @JvmField val topEdge: Any?,
        @JvmField val rightEdge: Any?,
        @JvmField val bottomEdge: Any?,
        @JvmField val leftEdge: Any?,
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
            ): Builder = Builder(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12)
        }
    }
}
