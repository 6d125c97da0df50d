package org.maplibre.compose.camera

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import org.maplibre.spatialk.geojson.Position

/**
 * Where the map camera looks: the [target] at the centre of the view, the [zoom] level, the
 * [bearing] (degrees clockwise from north), the [tilt] (degrees from straight down) and the
 * [padding] that moves the centre inside the view.
 */
data class CameraPosition(
    val target: Position = Position(0.0, 0.0),
    val zoom: Double = 1.0,
    val bearing: Double = 0.0,
    val tilt: Double = 0.0,
    val padding: PaddingValues = PaddingValues(0.dp),
)
