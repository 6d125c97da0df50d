/*
 * Builds a native tile options struct from a TileOptions. It starts from the native defaults,
 * copies each non-null property and records it in a fields mask, using the bits that
 * MapHandleKt.tileOptions reads. The mask is written last, once every value is in place, and
 * close() releases the struct.
 */
package org.maplibre.nativeffi.map;

import org.maplibre.nativeffi.error.NativeErrorException;
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC;

public final class TileOptionsScope implements AutoCloseable {
    public final MaplibreNativeC.mln_map_tile_options options;

    public TileOptionsScope(TileOptions tileOptions) {
        this.options = MaplibreNativeC.mln_map_tile_options_default();
        int fields = 0;
        if (tileOptions.prefetchZoomDelta != null) {
            fields = 0 | 1;
            this.options.prefetch_zoom_delta(tileOptions.prefetchZoomDelta.intValue());
        }
        if (tileOptions.lodMinRadius != null) {
            fields |= 2;
            this.options.lod_min_radius(tileOptions.lodMinRadius.doubleValue());
        }
        if (tileOptions.lodScale != null) {
            fields |= 4;
            this.options.lod_scale(tileOptions.lodScale.doubleValue());
        }
        if (tileOptions.lodPitchThreshold != null) {
            fields |= 8;
            this.options.lod_pitch_threshold(tileOptions.lodPitchThreshold.doubleValue());
        }
        if (tileOptions.lodZoomShift != null) {
            fields |= 16;
            this.options.lod_zoom_shift(tileOptions.lodZoomShift.doubleValue());
        }
        if (tileOptions.lodMode != null) {
            int nativeValue = tileOptions.lodMode.nativeValue;
            // Only LOD modes 0 and 1 are accepted. The struct is closed here before throwing,
            // because a constructor that throws returns no scope for the caller to close.
            if (nativeValue != 0 && nativeValue != 1) {
                this.options.close();
                throw new NativeErrorException(-1, -1, "Unknown tile LOD mode cannot be used as input: " + nativeValue);
            }
            fields |= 32;
            this.options.lod_mode(nativeValue);
        }
        // With only prefetchZoomDelta and lodScale set, fields is 1 | 4 = 5, and the other values
        // keep their native defaults.
        this.options.fields(fields);
    }

    @Override
    public void close() {
        this.options.close();
    }
}
