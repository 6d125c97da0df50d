package org.maplibre.compose.map

/** How the map picks the level of detail of its tiles. */
public sealed interface TileLodAlgorithm {
    /**
     * Finer tiles near the screen centre: within [minRadius] tiles of it, then coarser by [scale],
     * past [pitchThreshold] degrees of pitch, shifted by [zoomShift] levels.
     */
    public data class ScreenCenter(
        public val minRadius: Double,
        public val scale: Double,
        public val pitchThreshold: Double,
        public val zoomShift: Double,
    ) : TileLodAlgorithm {
        public class Builder {
            public var minRadius: Double = 3.0
            public var scale: Double = 1.0
            public var pitchThreshold: Double = 60.0
            public var zoomShift: Double = 0.0

            public fun build(): ScreenCenter = ScreenCenter(minRadius, scale, pitchThreshold, zoomShift)
        }
    }
}
