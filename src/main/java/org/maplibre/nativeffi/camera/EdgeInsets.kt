package org.maplibre.nativeffi.camera

/** Insets of the map view, in pixels. */
public data class EdgeInsets(@JvmField val top: Double, @JvmField val left: Double, @JvmField val bottom: Double, @JvmField val right: Double)
