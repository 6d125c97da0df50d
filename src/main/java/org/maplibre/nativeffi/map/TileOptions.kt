package org.maplibre.nativeffi.map

/**
 * Tile loading and level-of-detail options of a map. Each field is nullable; null leaves the
 * renderer's default in place.
 */
public class TileOptions {
    @JvmField public var prefetchZoomDelta: Int? = null
    @JvmField public var lodMinRadius: Double? = null
    @JvmField public var lodScale: Double? = null
    @JvmField public var lodPitchThreshold: Double? = null
    @JvmField public var lodZoomShift: Double? = null
    @JvmField public var lodMode: TileLodMode? = null
}
