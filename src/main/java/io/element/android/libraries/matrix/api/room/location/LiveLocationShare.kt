package io.element.android.libraries.matrix.api.room.location

/**
 * A live location share in a room: it runs until [endTimestamp] (ms since the epoch).
 */
data class LiveLocationShare(
    @JvmField val endTimestamp: Long,
)
