/*
 * Owns a native map options struct that starts from the native defaults with its event mask set to
 * 0. The struct is only valid until close() releases it.
 */
package org.maplibre.nativeffi.map;

import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC;

public final class MapOptionsScope implements AutoCloseable {
    public final MaplibreNativeC.mln_map_options options;

    public MapOptionsScope(MapOptions mapOptions) {
        this.options = MaplibreNativeC.mln_map_options_default();
        this.options.event_mask(0L);
    }

    @Override
    public void close() {
        this.options.close();
    }
}
