package org.maplibre.nativeffi.style

/** The content box of a style image (stretchable images), in image pixels. */
public data class ImageContent(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)
