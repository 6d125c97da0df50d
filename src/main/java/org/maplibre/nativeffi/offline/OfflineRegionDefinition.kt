package org.maplibre.nativeffi.offline

import org.maplibre.nativeffi.geo.LatLngBounds

/** What an offline region holds: a tile pyramid over bounds, or the tiles of a GeoJSON geometry. */
public sealed interface OfflineRegionDefinition {
    public class TilePyramid(
        @JvmField val styleUrl: String,
        @JvmField val bounds: LatLngBounds,
        @JvmField val minZoom: Double,
        @JvmField val maxZoom: Double,
        @JvmField val pixelRatio: Float,
        @JvmField val includeIdeographs: Boolean,
    ) : OfflineRegionDefinition

    public class GeometryRegion(
        @JvmField val styleUrl: String,
        @JvmField val geometryBytes: ByteArray,
        @JvmField val minZoom: Double,
        @JvmField val maxZoom: Double,
        @JvmField val pixelRatio: Float,
        @JvmField val includeIdeographs: Boolean,
    ) : OfflineRegionDefinition

    /** A region of a kind this binding does not know (read back from the native side). */
    public data object Unknown : OfflineRegionDefinition
}
