package org.maplibre.nativeffi.map

import org.maplibre.nativeffi.camera.EdgeInsets

/** Viewport options of a map; a null field leaves the renderer's default. */
public class ViewportOptions {
    @JvmField public var northOrientation: NorthOrientation? = null
    @JvmField public var constrainMode: ConstrainMode? = null
    @JvmField public var viewportMode: ViewportMode? = null
    @JvmField public var frustumOffset: EdgeInsets? = null
}
