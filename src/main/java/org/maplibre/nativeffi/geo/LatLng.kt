package org.maplibre.nativeffi.geo

/** A geographic position in degrees. */
public data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
