package io.element.android.features.location.impl.share

import io.element.android.features.location.api.Location
import io.element.android.libraries.architecture.AsyncAction

/** The user's location (if known and allowed), the live share of the room, and the last send. */
data class ShareLocationState(
    val userLocation: Location?,
    val hasLocationPermission: Boolean,
    val isLiveSharing: Boolean,
    val sendAction: AsyncAction<Unit>,
    val eventSink: (ShareLocationEvent) -> Unit,
)
