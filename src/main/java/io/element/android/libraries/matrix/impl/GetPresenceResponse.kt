package io.element.android.libraries.matrix.impl

/**
 * A user's presence as the homeserver reports it: "online", "offline" or "unavailable", and how
 * long ago the user was last active, when known.
 */
data class GetPresenceResponse(
    val presence: String,
    val lastActiveAgoMillis: Long?,
)
