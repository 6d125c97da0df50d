package org.maplibre.compose.gms

import android.location.Location
import com.google.android.gms.location.Priority
import kotlin.time.Instant
import org.maplibre.compose.location.LocationEvent
import org.maplibre.compose.location.LocationMeasurement
import org.maplibre.compose.location.LocationRequest
import org.maplibre.spatialk.geojson.Position
import org.maplibre.spatialk.units.Bearing
import org.maplibre.spatialk.units.International
import org.maplibre.spatialk.units.extensions.degrees
import org.maplibre.spatialk.units.extensions.toLength

/** A platform fix as the map's location event; what the fix does not hold stays null. */
fun Location.asMaplibreLocationUpdate(): LocationEvent =
    LocationEvent.Measured(
        LocationMeasurement(
            position = if (hasAltitude()) Position(longitude, latitude, altitude) else Position(longitude, latitude),
            accuracy = if (hasAccuracy()) accuracy.toDouble().toLength(International.Meters) else null,
            bearing = if (hasBearing()) Bearing.North + bearing.toDouble().degrees else null,
            bearingAccuracy = if (hasBearingAccuracy()) bearingAccuracyDegrees.toDouble().degrees else null,
            speed = if (hasSpeed()) speed.toDouble() else null,
            speedAccuracy = if (hasSpeedAccuracy()) speedAccuracyMetersPerSecond.toDouble() else null,
            altitude = if (hasAltitude()) altitude.toLength(International.Meters) else null,
            timestamp = Instant.fromEpochMilliseconds(time),
        ),
    )

/** The map's location request in the fused provider's terms. */
fun LocationRequest.asGmsLocationRequest(): com.google.android.gms.location.LocationRequest =
    com.google.android.gms.location.LocationRequest
        .Builder(
            if (highAccuracy) Priority.PRIORITY_HIGH_ACCURACY else Priority.PRIORITY_BALANCED_POWER_ACCURACY,
            interval.inWholeMilliseconds,
        )
        .setMinUpdateDistanceMeters(minDistanceMeters)
        .build()
