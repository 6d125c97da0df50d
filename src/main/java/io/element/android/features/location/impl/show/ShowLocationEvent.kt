package io.element.android.features.location.impl.show

sealed interface ShowLocationEvent {
    /** Follows (or stops following) the user's own location on the map. */
    data class TrackMyLocation(val enabled: Boolean) : ShowLocationEvent

    data object OpenInMapApp : ShowLocationEvent
}
