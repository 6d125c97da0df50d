package org.maplibre.nativeffi.camera

import org.maplibre.nativeffi.geo.LatLng
import org.maplibre.nativeffi.geo.ScreenPoint

/** A camera as the native map reports it; a null field was not set. */
public class CameraOptions {
    @JvmField public var center: LatLng? = null
    @JvmField public var centerAltitude: Double? = null
    @JvmField public var padding: EdgeInsets? = null
    @JvmField public var anchor: ScreenPoint? = null
    @JvmField public var zoom: Double? = null
    @JvmField public var bearing: Double? = null
    @JvmField public var pitch: Double? = null
    @JvmField public var roll: Double? = null
    @JvmField public var fieldOfView: Double? = null
}
