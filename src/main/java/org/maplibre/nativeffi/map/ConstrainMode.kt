package org.maplibre.nativeffi.map

/** How the camera is kept within the world: the native enum's value. */
public data class ConstrainMode(@JvmField val nativeValue: Int)
