// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// One tile of the call view: a member's camera or screen share and its state.
package org.gallarel.rtc

data class FfiCallTile(
    var id: FfiTileId,
    var userId: String,
    var deviceId: String?,
    var hero: Boolean,
    var hasVideo: Boolean,
    var microphoneMuted: Boolean,
    var speaking: Boolean,
    var handRaisedAtMs: ULong?,
    var handRaisedPosition: UInt?,
    var connection: FfiConnectionState,
    var unableToDecryptMemberId: String?,
) {
    companion object
}
