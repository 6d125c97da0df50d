// Stand-in for the map renderer's native C binding (a JavaCPP class over the MapLibre native
// library, which does not exist for this machine). It keeps the option structs that the code
// fills and reads in memory, with the renderer's defaults: nothing is drawn. Its runtime keeps
// runtimes, their wake sources and offline operations by id; nothing renders, so a runtime posts
// no events and a map's style has no layers.
package org.maplibre.nativeffi.internal.javacpp

import org.bytedeco.javacpp.BytePointer
import org.bytedeco.javacpp.LongPointer
import org.bytedeco.javacpp.Pointer
import org.bytedeco.javacpp.SizeTPointer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

public object MaplibreNativeC {

    /** Map creation options; only the runtime event mask is set by the code. */
    public class mln_map_options : AutoCloseable {
        private var eventMask: Long = -1L
        public fun event_mask(): Long = eventMask
        public fun event_mask(value: Long): mln_map_options = apply { eventMask = value }
        /**
         * Closing frees nothing, as these options live only in this object; a JavaCPP struct's
         * close would release its native memory.
         */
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

    private const val OK = 0
    private const val INVALID_HANDLE = -1
    private val ids = AtomicLong(0)
    /** Live runtimes, with their callbacks and wake sources and offline operations, by id. */
    private val runtimes = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    private val wakeSources = ConcurrentHashMap<Long, Long>()
    private val operations = ConcurrentHashMap<Long, Long>()
    private val styleIdLists = ConcurrentHashMap<Long, List<String>>()

    /** A struct in native memory of [size] bytes (the stand-in keeps its fields on this side). */
    public abstract class Struct(private val size: Long) : Pointer() {
        // No native memory is allocated: the no-argument JavaCPP Pointer constructor leaves the
        // address at zero, so only sizeof reports the given size, and native code would get a null
        // pointer.
        override fun sizeof(): Int = size.toInt()
    }

    /**
     * BytePointer(64L) does allocate 64 bytes of native memory, unlike the Struct classes, but
     * nothing is ever written to or read from them.
     */
    public class mln_runtime_event_batch : BytePointer(64L) {
        private var size = 0L
        public fun size(value: Long): mln_runtime_event_batch = apply { size = value }
        /**
         * Whatever size is set, every count reads zero and the events and messages pointers are
         * null, so a caller reading this batch finds it empty.
         */
        public fun remaining_count(): Long = 0L
        public fun event_count(): Long = 0L
        public fun event_size(): Int = 64
        public fun events(): BytePointer? = null
        public fun messages(): BytePointer? = null
        public fun messages_size(): Long = 0L
    }

    public class mln_tile_id : Struct(12) {
        private val xyz = IntArray(3)
        public fun canonical_x(value: Int): mln_tile_id = apply { xyz[0] = value }
        public fun canonical_y(value: Int): mln_tile_id = apply { xyz[1] = value }
        public fun canonical_z(value: Int): mln_tile_id = apply { xyz[2] = value }
    }

    public class mln_tile_action : Struct(16) {
        private val tileId = mln_tile_id()
        public fun tile_id(): mln_tile_id = tileId
    }

    public class mln_offline_region_status : Struct(8) {
        private var regionId = 0L
        public fun region_id(value: Long): mln_offline_region_status = apply { regionId = value }
    }

    public class mln_runtime_event_payload : Struct(32) {
        private val tileAction = mln_tile_action()
        private val regionStatus = mln_offline_region_status()
        public fun tile_action(): mln_tile_action = tileAction
        public fun offline_region_status(): mln_offline_region_status = regionStatus
    }

    public class mln_runtime_event : Struct(64) {
        private var type = 0
        private var sourceType = 0
        private val payload = mln_runtime_event_payload()
        public fun type(value: Int): mln_runtime_event = apply { type = value }
        public fun source_type(value: Int): mln_runtime_event = apply { sourceType = value }
        public fun payload(): mln_runtime_event_payload = payload
    }

    public class mln_edge_insets : Struct(32) {
        private val sides = DoubleArray(4)
        public fun top(): Double = sides[0]
        public fun left(): Double = sides[1]
        public fun bottom(): Double = sides[2]
        public fun right(): Double = sides[3]
        public fun top(value: Double): mln_edge_insets = apply { sides[0] = value }
        public fun left(value: Double): mln_edge_insets = apply { sides[1] = value }
        public fun bottom(value: Double): mln_edge_insets = apply { sides[2] = value }
        public fun right(value: Double): mln_edge_insets = apply { sides[3] = value }
    }

    public class mln_screen_point : Struct(16) {
        public fun x(): Double = 0.0
        public fun y(): Double = 0.0
    }

    /** A camera as the native map reports it; the stand-in's camera has none of its fields set. */
    public class mln_camera_options : Struct(120) {
        private val padding = mln_edge_insets()
        private val anchor = mln_screen_point()
        public fun fields(): Int = 0
        public fun latitude(): Double = 0.0
        public fun longitude(): Double = 0.0
        public fun center_altitude(): Double = 0.0
        public fun padding(): mln_edge_insets = padding
        public fun anchor(): mln_screen_point = anchor
        public fun zoom(): Double = 0.0
        public fun bearing(): Double = 0.0
        public fun pitch(): Double = 0.0
        public fun roll(): Double = 0.0
        public fun field_of_view(): Double = 0.0
    }

    public class mln_map_viewport_options : Struct(48) {
        private val frustumOffset = mln_edge_insets()
        public fun fields(): Int = 0
        public fun north_orientation(): Int = 0
        public fun constrain_mode(): Int = 0
        public fun viewport_mode(): Int = 0
        public fun frustum_offset(): mln_edge_insets = frustumOffset
    }

    public class mln_image_content : Struct(16) {
        public fun left(): Float = 0f
        public fun top(): Float = 0f
        public fun right(): Float = 0f
        public fun bottom(): Float = 0f
    }

    public class mln_style_image_info : Struct(64) {
        private val content = mln_image_content()
        public fun width(): Int = 0
        public fun height(): Int = 0
        public fun stride(): Int = 0
        public fun byte_length(): Long = 0L
        public fun pixel_ratio(): Float = 1f
        public fun sdf(): Boolean = false
        public fun stretch_x_count(): Long = 0L
        public fun stretch_y_count(): Long = 0L
        public fun has_content(): Boolean = false
        public fun content(): mln_image_content = content
        public fun has_text_fit_width(): Boolean = false
        public fun text_fit_width(): Int = 0
        public fun has_text_fit_height(): Boolean = false
        public fun text_fit_height(): Int = 0
    }

    /** A view of bytes in native memory. */
    public class mln_buffer_view : Struct(16) {
        private var data: BytePointer? = null
        private var size = 0L
        public fun data(): BytePointer? = data
        public fun size(): Long = size
        public fun data(value: BytePointer?): mln_buffer_view = apply { data = value }
        public fun size(value: Long): mln_buffer_view = apply { size = value }
    }

    public class mln_lat_lng : Struct(16) {
        private var latitude = 0.0
        private var longitude = 0.0
        public fun latitude(value: Double): mln_lat_lng = apply { latitude = value }
        public fun longitude(value: Double): mln_lat_lng = apply { longitude = value }
    }

    public class mln_lat_lng_bounds : Struct(32) {
        private val southwest = mln_lat_lng()
        private val northeast = mln_lat_lng()
        public fun southwest(): mln_lat_lng = southwest
        public fun northeast(): mln_lat_lng = northeast
    }

    /** Fields common to the offline region definitions. */
    public abstract class RegionFields<T : RegionFields<T>>(size: Long) : Struct(size) {
        private var size = 0L
        private var styleUrl: BytePointer? = null
        private var minZoom = 0.0
        private var maxZoom = 0.0
        private var pixelRatio = 1f
        private var includeIdeographs = false
        @Suppress("UNCHECKED_CAST") private fun self() = this as T
        public fun size(value: Long): T = self().also { size = value }
        public fun style_url(value: BytePointer?): T = self().also { styleUrl = value }
        public fun min_zoom(value: Double): T = self().also { minZoom = value }
        public fun max_zoom(value: Double): T = self().also { maxZoom = value }
        public fun pixel_ratio(value: Float): T = self().also { pixelRatio = value }
        public fun include_ideographs(value: Boolean): T = self().also { includeIdeographs = value }
    }

    public class mln_offline_tile_pyramid_region_definition : RegionFields<mln_offline_tile_pyramid_region_definition>(72) {
        private var bounds: mln_lat_lng_bounds? = null
        public fun bounds(value: mln_lat_lng_bounds): mln_offline_tile_pyramid_region_definition = apply { bounds = value }
    }

    public class mln_offline_geometry_region_definition : RegionFields<mln_offline_geometry_region_definition>(56) {
        private var geometry: mln_buffer_view? = null
        public fun geometry(value: mln_buffer_view): mln_offline_geometry_region_definition = apply { geometry = value }
    }

    public class mln_offline_region_definition : Struct(24) {
        private var size = 0L
        private var type = 0
        private var data: Pointer? = null
        public fun size(value: Long): mln_offline_region_definition = apply { size = value }
        public fun type(value: Int): mln_offline_region_definition = apply { type = value }
        public fun data_tile_pyramid(value: mln_offline_tile_pyramid_region_definition): mln_offline_region_definition = apply { data = value }
        public fun data_geometry(value: mln_offline_geometry_region_definition): mln_offline_region_definition = apply { data = value }
    }

    /** Creates a runtime; its id goes to [result]. */
    @JvmStatic
    public fun mln_runtime_create(result: LongPointer): Int {
        val id = ids.incrementAndGet()
        runtimes[id] = ConcurrentHashMap()
        result.put(0, id)
        return OK
    }

    @JvmStatic
    public fun mln_runtime_destroy(runtime: Long): Int = if (runtimes.remove(runtime) != null) OK else INVALID_HANDLE

    /** Nothing renders, so a live runtime's queue is always empty. */
    @JvmStatic
    public fun mln_runtime_drain_events(runtime: Long, flags: Int, batch: mln_runtime_event_batch): Int =
        if (runtimes.containsKey(runtime)) OK else INVALID_HANDLE

    @JvmStatic
    public fun mln_runtime_wake_source_acquire(runtime: Long, result: LongPointer): Int {
        if (!runtimes.containsKey(runtime)) return INVALID_HANDLE
        val id = ids.incrementAndGet()
        wakeSources[id] = runtime
        result.put(0, id)
        return OK
    }

    @JvmStatic
    public fun mln_runtime_wake_source_release(source: Long): Int = if (wakeSources.remove(source) != null) OK else INVALID_HANDLE

    @JvmStatic
    public fun mln_runtime_set_http_header_transform(runtime: Long, transform: Any?): Int =
        runtimes[runtime]?.let { it["http_header_transform"] = transform; OK } ?: INVALID_HANDLE

    @JvmStatic
    public fun mln_runtime_set_resource_provider(runtime: Long, provider: Any?): Int =
        runtimes[runtime]?.let { it["resource_provider"] = provider; OK } ?: INVALID_HANDLE

    /** Starts listing the runtime's offline regions (it holds none); the operation's id goes to [operationId]. */
    @JvmStatic
    public fun mln_runtime_offline_regions_list_start(runtime: Long, operationId: LongArray): Int {
        if (!runtimes.containsKey(runtime)) return INVALID_HANDLE
        val id = ids.incrementAndGet()
        operations[id] = runtime
        operationId[0] = id
        return OK
    }

    @JvmStatic
    public fun mln_runtime_offline_operation_discard(runtime: Long, operation: Long): Int =
        if (operations.remove(operation, runtime)) OK else INVALID_HANDLE

    /** The ids of a map's style layers, as a list handle that goes to [result]: the stand-in's style has none. */
    @JvmStatic
    public fun mln_map_list_style_layer_ids(map: Long, result: LongPointer): Int {
        val id = ids.incrementAndGet()
        styleIdLists[id] = emptyList()
        result.put(0, id)
        return OK
    }

    @JvmStatic
    public fun mln_style_id_list_count(list: Long, count: SizeTPointer): Int =
        styleIdLists[list]?.let { count.put(0, it.size.toLong()); OK } ?: INVALID_HANDLE

    @JvmStatic
    public fun mln_style_id_list_get(list: Long, index: Long, view: mln_buffer_view): Int {
        val id = styleIdLists[list]?.getOrNull(index.toInt()) ?: return INVALID_HANDLE
        val bytes = id.toByteArray()
        // The view gets a new native copy of the id's bytes with no terminating zero, held by the
        // view's own field rather than by the list.
        view.data(BytePointer(bytes.size.toLong()).put(bytes, 0, bytes.size)).size(bytes.size.toLong())
        return OK
    }

    @JvmStatic
    public fun mln_style_id_list_destroy(list: Long) {
        styleIdLists.remove(list)
    }

    /** Whether a resource request was cancelled; the stand-in makes no requests, so none is. */
    @JvmStatic
    public fun mln_resource_request_cancelled(request: Long, cancelled: BooleanArray): Int {
        cancelled[0] = false
        return OK
    }
}
