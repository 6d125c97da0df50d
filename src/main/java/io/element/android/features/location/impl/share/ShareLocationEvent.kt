package io.element.android.features.location.impl.share

import io.element.android.features.location.api.Location

sealed interface ShareLocationEvent {
    /** Sends [location] (the user's, or a pin) to the room as a location message. */
    data class SendLocation(val location: Location, val isPin: Boolean) : ShareLocationEvent

    data class StartLiveShare(val durationMillis: Long) : ShareLocationEvent

    data object StopLiveShare : ShareLocationEvent

    data object RequestPermissions : ShareLocationEvent
}
