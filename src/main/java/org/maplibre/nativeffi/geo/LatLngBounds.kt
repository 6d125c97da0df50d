package org.maplibre.nativeffi.geo

/** A geographic rectangle by its south-west and north-east corners. */
public data class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng)
