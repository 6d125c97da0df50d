package io.element.android.features.location.impl.show

import io.element.android.features.location.api.Location

/** A location drawn on the map: the one shown, or the user's own. */
data class LocationShareItem(
    val userId: String?,
    val location: Location,
    val isOwnUser: Boolean,
)
