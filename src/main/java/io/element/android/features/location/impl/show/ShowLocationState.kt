package io.element.android.features.location.impl.show

import io.element.android.features.location.api.Location

/** The location shown, the points on the map, and whether the user's own location is followed. */
data class ShowLocationState(
    val location: Location,
    val description: String?,
    val items: List<LocationShareItem>,
    val isTrackMyLocation: Boolean,
    val hasLocationPermission: Boolean,
    val eventSink: (ShowLocationEvent) -> Unit,
)
