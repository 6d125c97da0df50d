// Stand-in for the map renderer's native C binding (a JavaCPP class over the MapLibre native
// library, which does not exist for this machine). It keeps the option structs that the code
// fills and reads in memory, with the renderer's defaults: nothing is drawn.
package org.maplibre.nativeffi.internal.javacpp

public object MaplibreNativeC {

    /** Map creation options; only the runtime event mask is set by the code. */
    public class mln_map_options : AutoCloseable {
        private var eventMask: Long = -1L
        public fun event_mask(): Long = eventMask
        public fun event_mask(value: Long): mln_map_options = apply { eventMask = value }
        override fun close() {}
    }

    /** Tile options: [fields] is the mask of the values that are set. */
    public class mln_map_tile_options : AutoCloseable {
        private var fields = 0
        private var prefetchZoomDelta = 4
        private var lodMinRadius = 3.0
        private var lodScale = 1.0
        private var lodPitchThreshold = Math.PI / 3
        private var lodZoomShift = 0.0
        private var lodMode = 0
        public fun fields(): Int = fields
        public fun fields(value: Int): mln_map_tile_options = apply { fields = value }
        public fun prefetch_zoom_delta(): Int = prefetchZoomDelta
        public fun prefetch_zoom_delta(value: Int): mln_map_tile_options = apply { prefetchZoomDelta = value }
        public fun lod_min_radius(): Double = lodMinRadius
        public fun lod_min_radius(value: Double): mln_map_tile_options = apply { lodMinRadius = value }
        public fun lod_scale(): Double = lodScale
        public fun lod_scale(value: Double): mln_map_tile_options = apply { lodScale = value }
        public fun lod_pitch_threshold(): Double = lodPitchThreshold
        public fun lod_pitch_threshold(value: Double): mln_map_tile_options = apply { lodPitchThreshold = value }
        public fun lod_zoom_shift(): Double = lodZoomShift
        public fun lod_zoom_shift(value: Double): mln_map_tile_options = apply { lodZoomShift = value }
        public fun lod_mode(): Int = lodMode
        public fun lod_mode(value: Int): mln_map_tile_options = apply { lodMode = value }
        override fun close() {}
    }

    /** Stretch range of a style image. */
    public class mln_image_stretch : AutoCloseable {
        override fun close() {}
    }

    /** Options of an image added to a style. */
    public class mln_style_image_options : AutoCloseable {
        override fun close() {}
    }

    @JvmStatic
    public fun mln_map_options_default(): mln_map_options = mln_map_options()

    @JvmStatic
    public fun mln_map_tile_options_default(): mln_map_tile_options = mln_map_tile_options()

    @JvmStatic
    public fun mln_style_image_options_default(): mln_style_image_options = mln_style_image_options()
}
