package org.maplibre.compose.location

/**
 * What a location provider reports: a new measurement, or that no location can be had.
 */
sealed interface LocationEvent {
    data class Measured(val measurement: LocationMeasurement) : LocationEvent

    data class Unavailable(val reason: LocationUnavailableReason) : LocationEvent
}
