/*
 * Holds one tile considered for picture-in-picture, with its user, optional room member, video
 * flag, local flag and ringing flag.
 */
package io.element.android.call.ui

import io.element.android.call.api.ElementCallRoomMember
import io.element.android.call.api.rtc.MatrixRtcTileId

internal data class PictureInPictureCandidate(
    val id: MatrixRtcTileId,
    val userId: String,
    val roomMember: ElementCallRoomMember?,
    val hasVideo: Boolean,
    val isLocal: Boolean,
    val isRingingCallee: Boolean,
)
