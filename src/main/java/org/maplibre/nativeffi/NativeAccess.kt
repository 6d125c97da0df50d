package org.maplibre.nativeffi

import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC

/** Loads the renderer's native binding once, before the first native call. */
public object NativeAccess {
    @JvmStatic
    public fun ensureLoaded() {
        MaplibreNativeC.toString()
    }
}
