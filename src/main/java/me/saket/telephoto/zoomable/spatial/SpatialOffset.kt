package me.saket.telephoto.zoomable.spatial

import androidx.compose.ui.geometry.Offset

/** The coordinate space an offset is given in. */
interface CoordinateSpace

/** An [offset] in the coordinate [space] it is measured in. */
data class SpatialOffset(val offset: Offset, val space: CoordinateSpace)
