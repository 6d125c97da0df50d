package org.maplibre.nativeffi.style

/** What the native style says of an image it holds. */
public data class StyleImageInfo(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val stride: Int,
    @JvmField val byteLength: Long,
    @JvmField val pixelRatio: Float,
    @JvmField val sdf: Boolean,
    @JvmField val stretchXCount: Long,
    @JvmField val stretchYCount: Long,
    @JvmField val content: ImageContent?,
    @JvmField val textFitWidth: StyleImageTextFit?,
    @JvmField val textFitHeight: StyleImageTextFit?,
)
