package org.maplibre.nativeffi.geo

/** A point of the map view, in pixels. */
public data class ScreenPoint(@JvmField val x: Double, @JvmField val y: Double)
