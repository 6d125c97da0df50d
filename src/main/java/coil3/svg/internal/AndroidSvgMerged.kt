package coil3.svg.internal

import dev.zacsweers.metro.Provider

/**
 * The slot class that the minifier merged under coil's private `AndroidSvg` (whose own class stays
 * the library's; callers import this one under that name). It keeps a [classId] and up to two
 * values: as a generated factory, the providers of the product's dependencies (the composer's
 * draft service among them); a [classId] alone marks a product with no dependency.
 */
class AndroidSvgMerged(
    @JvmField val classId: Int,
    @JvmField val svg: Any?,
    @JvmField val renderToBitmap: Any?,
) {
    constructor(classId: Int) : this(classId, null, null)

    /** The draft service's store of the drafts (what its second provider gives). */
    val renderOptions: Any? get() = (renderToBitmap as Provider<*>).invoke()
}
