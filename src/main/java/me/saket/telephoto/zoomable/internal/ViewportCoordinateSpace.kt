package me.saket.telephoto.zoomable.internal

import me.saket.telephoto.zoomable.spatial.CoordinateSpace

/** The zoomable viewport's own coordinates (pixels, origin at its top left corner). */
object ViewportCoordinateSpace : CoordinateSpace
