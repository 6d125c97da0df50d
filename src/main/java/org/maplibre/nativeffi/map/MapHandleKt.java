/*
 * Converts between native MapLibre C structs and this package's Java option and info types. The
 * readers (cameraOptions, tileOptions, viewportOptions) test each bit of the struct's fields mask
 * and copy only the flagged values. The list readers fetch a count, copy each entry into a Java
 * string through stringView, and destroy the native list on every exit path. Each list handle is
 * therefore used up by a single call. Native size_t values arrive as signed longs and go through
 * checkedSizeT before they are kept.
 */
package org.maplibre.nativeffi.map;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

import okio.OptionsCompanionMerged;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.SizeTPointer;
import org.maplibre.nativeffi.camera.CameraOptions;
import org.maplibre.nativeffi.camera.EdgeInsets;
import org.maplibre.nativeffi.error.NativeErrorException;
import org.maplibre.nativeffi.geo.LatLng;
import org.maplibre.nativeffi.geo.ScreenPoint;
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC;
import org.maplibre.nativeffi.style.ImageContent;
import org.maplibre.nativeffi.style.StyleImageInfo;
import org.maplibre.nativeffi.style.StyleImageTextFit;

public abstract class MapHandleKt {
    public static final void checkedSizeT(long size, String name) {
        // A native size_t above Long.MAX_VALUE reads back as a negative long, so any negative
        // value goes to the call below together with the quantity's name. Zero passes.
        if (size < 0) {
            _UtilJvmKt$$ExternalSyntheticLambda0.m$2(name.concat(" exceeds Long.MAX_VALUE"));
        }
    }

    public static final CameraOptions cameraOptions(MaplibreNativeC.mln_camera_options options) {
        // Bits of fields: 1 center, 2 zoom, 4 bearing, 8 pitch, 16 center altitude, 32 padding, 64
        // anchor, 128 roll, 256 field of view. For fields = 3 only center and zoom are copied, and
        // every other property keeps what new CameraOptions() gave it.
        int fields = options.fields();
        CameraOptions cameraOptions = new CameraOptions();
        if ((fields & 1) != 0) {
            cameraOptions.center = new LatLng(options.latitude(), options.longitude());
        }
        if ((fields & 16) != 0) {
            cameraOptions.centerAltitude = Double.valueOf(options.center_altitude());
        }
        if ((fields & 32) != 0) {
            MaplibreNativeC.mln_edge_insets padding = options.padding();
            // EdgeInsets takes top, left, bottom, right in that order, which is the order
            // writeEdgeInsets writes them back.
            cameraOptions.padding = new EdgeInsets(padding.top(), padding.left(), padding.bottom(), padding.right());
        }
        if ((fields & 64) != 0) {
            MaplibreNativeC.mln_screen_point anchor = options.anchor();
            cameraOptions.anchor = new ScreenPoint(anchor.x(), anchor.y());
        }
        if ((fields & 2) != 0) {
            cameraOptions.zoom = Double.valueOf(options.zoom());
        }
        if ((fields & 4) != 0) {
            cameraOptions.bearing = Double.valueOf(options.bearing());
        }
        if ((fields & 8) != 0) {
            cameraOptions.pitch = Double.valueOf(options.pitch());
        }
        if ((fields & 128) != 0) {
            cameraOptions.roll = Double.valueOf(options.roll());
        }
        if ((fields & 256) != 0) {
            cameraOptions.fieldOfView = Double.valueOf(options.field_of_view());
        }
        return cameraOptions;
    }

    public static final TileOptions tileOptions(MaplibreNativeC.mln_map_tile_options options) {
        // Bits: 1 prefetch zoom delta, 2 LOD min radius, 4 LOD scale, 8 LOD pitch threshold, 16
        // LOD zoom shift, 32 LOD mode. TileOptionsScope sets the same bits, so reading back what
        // it wrote flags the same fields.
        int fields = options.fields();
        TileOptions tileOptions = new TileOptions();
        if ((fields & 1) != 0) {
            Integer prefetchZoomDelta = Integer.valueOf(options.prefetch_zoom_delta());
            // A negative delta from native code is rejected rather than stored: -1 throws with
            // codes -1, -1, while 0 is kept.
            if (prefetchZoomDelta.intValue() < 0) {
                throw new NativeErrorException(-1, -1, "prefetchZoomDelta must be non-negative");
            }
            tileOptions.prefetchZoomDelta = prefetchZoomDelta;
        }
        if ((fields & 2) != 0) {
            tileOptions.lodMinRadius = Double.valueOf(options.lod_min_radius());
        }
        if ((fields & 4) != 0) {
            tileOptions.lodScale = Double.valueOf(options.lod_scale());
        }
        if ((fields & 8) != 0) {
            tileOptions.lodPitchThreshold = Double.valueOf(options.lod_pitch_threshold());
        }
        if ((fields & 16) != 0) {
            tileOptions.lodZoomShift = Double.valueOf(options.lod_zoom_shift());
        }
        if ((fields & 32) != 0) {
            // The raw mode integer is wrapped without a range check, so unknown native values
            // survive the read.
            tileOptions.lodMode = new TileLodMode(options.lod_mode());
        }
        return tileOptions;
    }

    public static final StyleImageInfo styleImageInfo(MaplibreNativeC.mln_style_image_info info) {
        int width = info.width();
        int height = info.height();
        int stride = info.stride();
        long byte_length = info.byte_length();
        // Byte length and both stretch counts are size_t values and are checked. Width, height and
        // stride are plain ints and are not.
        checkedSizeT(byte_length, "style image byte length");
        float pixel_ratio = info.pixel_ratio();
        boolean sdf = info.sdf();
        long stretch_x_count = info.stretch_x_count();
        checkedSizeT(stretch_x_count, "style image stretch X count");
        long stretch_y_count = info.stretch_y_count();
        checkedSizeT(stretch_y_count, "style image stretch Y count");
        ImageContent imageContent = null;
        // Content and both text-fit values are read only when their has_ flag is true; otherwise
        // StyleImageInfo gets null for them.
        if (info.has_content()) {
            MaplibreNativeC.mln_image_content content = info.content();
            imageContent = new ImageContent(content.left(), content.top(), content.right(), content.bottom());
        }
        StyleImageTextFit textFitWidth = null;
        if (info.has_text_fit_width()) {
            textFitWidth = new StyleImageTextFit(info.text_fit_width());
        }
        StyleImageTextFit textFitHeight = null;
        if (info.has_text_fit_height()) {
            textFitHeight = new StyleImageTextFit(info.text_fit_height());
        }
        return new StyleImageInfo(width, height, stride, byte_length, pixel_ratio, sdf, stretch_x_count, stretch_y_count, imageContent, textFitWidth, textFitHeight);
    }

    public static final ViewportOptions viewportOptions(MaplibreNativeC.mln_map_viewport_options options) {
        // Bits: 1 north orientation, 2 constrain mode, 4 viewport mode, 8 frustum offset. Enum
        // values are wrapped as raw integers without validation.
        int fields = options.fields();
        ViewportOptions viewportOptions = new ViewportOptions();
        if ((fields & 1) != 0) {
            viewportOptions.northOrientation = new NorthOrientation(options.north_orientation());
        }
        if ((fields & 2) != 0) {
            viewportOptions.constrainMode = new ConstrainMode(options.constrain_mode());
        }
        if ((fields & 4) != 0) {
            viewportOptions.viewportMode = new ViewportMode(options.viewport_mode());
        }
        if ((fields & 8) != 0) {
            MaplibreNativeC.mln_edge_insets frustum_offset = options.frustum_offset();
            viewportOptions.frustumOffset = new EdgeInsets(frustum_offset.top(), frustum_offset.left(), frustum_offset.bottom(), frustum_offset.right());
        }
        return viewportOptions;
    }

    public static final void writeEdgeInsets(MaplibreNativeC.mln_edge_insets target, EdgeInsets edgeInsets) {
        // The setters chain on target itself, so all four sides land in the caller's struct.
        target.top(edgeInsets.top).left(edgeInsets.left).bottom(edgeInsets.bottom).right(edgeInsets.right);
    }

    // Reads every id of a native style id list; the list is always destroyed afterwards.
    public static final ArrayList styleIdList(long listHandle) {
        try {
            // Native code writes the count into a one-element size_t buffer, which is released
            // when this block ends.
            try (SizeTPointer countPointer = new SizeTPointer(1L)) {
                OptionsCompanionMerged.check(MaplibreNativeC.mln_style_id_list_count(listHandle, countPointer));
                // Math.toIntExact throws ArithmeticException for a count beyond Integer.MAX_VALUE
                // instead of truncating it. The finally below still destroys the list.
                int count = Math.toIntExact(countPointer.get());
                ArrayList arrayList = new ArrayList(count);
                for (int i = 0; i < count; i++) {
                    // Each entry gets a fresh view, closed once its string is copied out.
                    try (MaplibreNativeC.mln_buffer_view view = new MaplibreNativeC.mln_buffer_view()) {
                        OptionsCompanionMerged.check(MaplibreNativeC.mln_style_id_list_get(listHandle, i, view));
                        // stringView copies the bytes into a Java array, so the strings stay valid
                        // after the list is destroyed.
                        arrayList.add(stringView(view));
                    }
                }
                return arrayList;
            }
        } finally {
            // Runs on success and on any exception, so the caller must not use listHandle after
            // this call.
            MaplibreNativeC.mln_style_id_list_destroy(listHandle);
        }
    }

    // Same as styleIdList, with the count, get and destroy calls supplied by the caller.
    public static final ArrayList styleStringList(long listHandle, Function2 countFunction, Function3 getFunction, Function1 destroyFunction) {
        try {
            try (SizeTPointer countPointer = new SizeTPointer(1L)) {
                // The callback's result is boxed, so it is unboxed through Number before being
                // checked as a status code.
                OptionsCompanionMerged.check(((Number) countFunction.invoke(listHandle, countPointer)).intValue());
                int count = Math.toIntExact(countPointer.get());
                ArrayList arrayList = new ArrayList(count);
                for (int i = 0; i < count; i++) {
                    try (MaplibreNativeC.mln_buffer_view view = new MaplibreNativeC.mln_buffer_view()) {
                        OptionsCompanionMerged.check(((Number) getFunction.invoke(listHandle, (long) i, view)).intValue());
                        arrayList.add(stringView(view));
                    }
                }
                return arrayList;
            }
        } finally {
            // Same ownership rule as styleIdList: the destroy callback runs whether counting and
            // reading succeeded or threw.
            destroyFunction.invoke(listHandle);
        }
    }

    public static final String stringView(MaplibreNativeC.mln_buffer_view view) {
        // A zero size or a missing or NULL data pointer yields the empty string without reading
        // native memory.
        if (view.size() == 0 || view.data() == null || view.data().isNull()) {
            return "";
        }
        // A size over Integer.MAX_VALUE throws ArithmeticException, since a Java array cannot hold
        // it.
        int exact = Math.toIntExact(view.size());
        byte[] bytes = new byte[exact];
        new BytePointer(view.data()).get(bytes, 0, exact);
        // Bytes are decoded as UTF-8, and malformed sequences become replacement characters rather
        // than failing.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
