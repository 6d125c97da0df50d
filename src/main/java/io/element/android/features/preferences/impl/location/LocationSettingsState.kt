package io.element.android.features.preferences.impl.location

/**
 * Live location settings: the distance in metres after which a new position is sent, and where a
 * newly chosen distance goes.
 */
data class LocationSettingsState(
    val updateDistance: Int,
    val onUpdateDistanceChange: (Int) -> Unit,
)
