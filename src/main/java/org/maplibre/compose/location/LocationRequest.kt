package org.maplibre.compose.location

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * How often ([interval]) and how exactly ([highAccuracy]) location updates are wanted; an update
 * closer than [minDistanceMeters] to the last one may be left out.
 */
data class LocationRequest(
    val interval: Duration = 1.seconds,
    val minDistanceMeters: Float = 0f,
    val highAccuracy: Boolean = true,
)
