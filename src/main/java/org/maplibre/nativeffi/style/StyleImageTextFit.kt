package org.maplibre.nativeffi.style

/** How text fits a style image along one axis: the native enum's value. */
public data class StyleImageTextFit(@JvmField val nativeValue: Int)
