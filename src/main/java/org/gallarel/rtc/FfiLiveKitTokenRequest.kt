/*
 * Groups the LiveKit URL with room, slot and member identifiers; only serverName may be null.
 */
package org.gallarel.rtc

/**
 * LiveKit token-request inputs for a resolved slot.
 */
data class FfiLiveKitTokenRequest(
    var serverName: String?,
    var url: String,
    var roomId: String,
    var slotId: String,
    var memberId: String,
) {
    companion object
}
