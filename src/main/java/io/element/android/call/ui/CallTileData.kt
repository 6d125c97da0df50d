/*
 * Holds the display state of one call tile and derives its identifiers from the member id and the
 * stream kind. A camera stream keeps the bare member id, while any other kind gets a suffixed key.
 */
package io.element.android.call.ui

import io.element.android.call.api.ElementCallRoomMember
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind

data class CallTileData(
    val memberId: String,
    val userId: String,
    val roomMember: ElementCallRoomMember?,
    val isLocal: Boolean,
    val isMuted: Boolean,
    val isActiveSpeaker: Boolean,
    val hasVideo: Boolean,
    val isVideoMirrored: Boolean,
    val mediaState: CallTileMediaState = CallTileMediaState.LIVE,
    val streamKind: MatrixRtcStreamKind = MatrixRtcStreamKind.CAMERA,
    val isHero: Boolean = false,
    val hasDetail: Boolean = true,
    val handPosition: Int? = null,
    val ring: CallRing? = null,
) {
    val isScreenShare: Boolean get() = streamKind == MatrixRtcStreamKind.SCREEN_SHARE
    /**
     * For memberId "m1" with SCREEN_SHARE, this yields "m1#" plus the kind's string form, so one
     * member's camera and screen-share tiles get distinct keys.
     */
    val tileId: String get() = if (streamKind == MatrixRtcStreamKind.CAMERA) memberId else "$memberId#$streamKind"
    /**
     * Every kind other than SCREEN_SHARE maps to PERSON here, unlike `tileId`, which leaves only
     * CAMERA unsuffixed.
     */
    val id: MatrixRtcTileId
        get() = MatrixRtcTileId(memberId, if (isScreenShare) MatrixRtcTileKind.SCREEN_SHARE else MatrixRtcTileKind.PERSON)
}
