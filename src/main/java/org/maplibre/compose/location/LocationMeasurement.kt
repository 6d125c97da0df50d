package org.maplibre.compose.location

import kotlin.time.Instant
import org.maplibre.spatialk.geojson.Position
import org.maplibre.spatialk.units.Bearing
import org.maplibre.spatialk.units.Length
import org.maplibre.spatialk.units.Rotation

/**
 * One measured location of the device: where ([position], longitude first), how exact
 * ([accuracy]), its heading and speed (metres per second) when known, and when it was taken.
 */
data class LocationMeasurement(
    val position: Position,
    val accuracy: Length?,
    val bearing: Bearing?,
    val bearingAccuracy: Rotation?,
    val speed: Double?,
    val speedAccuracy: Double?,
    val altitude: Length?,
    val timestamp: Instant,
)
