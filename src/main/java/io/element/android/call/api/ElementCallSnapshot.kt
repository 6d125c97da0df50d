package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap

/**
 * A snapshot of the state of an active Element Call session.
 * @param callData information about the call.
 * @param connection the current state of the call connection.
 * @param roomName the name of the room this call is in, or `null` if it isn't known.
 * @param isDm if the matrix room this call is in is a DM room.
 * @param roomMembers the members of the room, keyed by user ID.
 * @param memberCount the current number of members in this call.
 * @param audioLevels a map of participants to their audio levels.
 * @param receiveStats inbound media stats per remote peer.
 * @param frameEncryption per remote MatrixRTC participant, the outcome of its frame decryption.
 * @param roster the MatrixRTC tile roster of this call.
 * @param ownTile the tile for this device, if any.
 * @param isMicrophoneMuted whether this device's microphone is muted.
 * @param isAudioTestToneEnabled whether the audio test tone is enabled.
 * @param audioDevices the audio devices available to this device.
 * @param selectedAudioDevice the currently selected audio device, if any.
 * @param isMicrophonePermissionGranted whether the microphone OS permission is granted.
 * @param isCameraEnabled whether this device's outgoing camera is on.
 * @param isFrontCamera whether this device's camera is set to the front lens.
 * @param isCameraSwitchAvailable whether switching to another camera is available.
 * @param isCameraPermissionGranted whether the camera OS permission is granted.
 * @param isScreenShareAvailable whether screen sharing is available.
 * @param isScreenSharing whether this device is screen sharing.
 * @param connectedAtElapsedMs elapsed-realtime timestamp at which the call connected, if it has.
 * @param isMaximized whether the call view is maximized.
 * @param isTileStatsVisible whether video tiles show their stats overlay.
 * @param joiningFormat the MatrixRTC membership format used to join, if any.
 * @param handRequestFailure the last hand request failure, if any.
 * @param signalling the health of the MatrixRTC signalling.
 * @param interruptions the reported call interruptions.
 * @param membersMissingKeys MatrixRTC members whose frame-decryption key has not arrived yet.
 */
data class ElementCallSnapshot(
    val callData: ElementCallData,
    val connection: ElementCallConnection,
    val roomName: String?,
    val isDm: Boolean,
    val roomMembers: ImmutableMap<String, MatrixUser>,
    val memberCount: Int,
    val audioLevels: ImmutableMap<String, ImmutableList<Float>>,
    val receiveStats: ImmutableMap<String, ElementCallReceiveStats>,
    val frameEncryption: ImmutableMap<String, ElementCallFrameEncryption>,
    val roster: MatrixRtcTileRoster,
    val ownTile: MatrixRtcTile?,
    val isMicrophoneMuted: Boolean,
    val isAudioTestToneEnabled: Boolean,
    val audioDevices: kotlinx.collections.immutable.ImmutableList<io.element.android.call.api.audio.CallAudioDevice>,
    val selectedAudioDevice: io.element.android.call.api.audio.CallAudioDevice?,
    val isMicrophonePermissionGranted: Boolean,
    val isCameraEnabled: Boolean,
    val isFrontCamera: Boolean,
    val isCameraSwitchAvailable: Boolean,
    val isCameraPermissionGranted: Boolean,
    val isScreenShareAvailable: Boolean = false,
    val isScreenSharing: Boolean,
    val connectedAtElapsedMs: Long?,
    val isMaximized: Boolean,
    val isTileStatsVisible: Boolean,
    val joiningFormat: MatrixRtcMembershipFormat?,
    val handRequestFailure: ElementCallHandRequestFailure?,
    val signalling: MatrixRtcSignallingHealth,
    val interruptions: kotlinx.collections.immutable.ImmutableList<io.element.android.call.api.rtc.health.MatrixRtcInterruption>,
    val membersMissingKeys: kotlinx.collections.immutable.ImmutableSet<io.element.android.call.api.rtc.MatrixRtcMemberId>,
    val reconnectAttempt: Int = 0,
    val speakingPulses: ImmutableMap<String, Long> = kotlinx.collections.immutable.persistentMapOf(),
) {
    /** Whether our own camera is on or any roster tile has video. */
    val hasVideo: Boolean
        get() = isCameraEnabled || roster.detail.values.any { it.hasVideo }

    /** One-to-one: we have our own tile, there is no screen share and the roster holds exactly one person tile. */
    val isOneToOne: Boolean
        get() = ownTile != null &&
            roster.order.none { it.id.kind == io.element.android.call.api.rtc.MatrixRtcTileKind.SCREEN_SHARE } &&
            roster.order.count { it.id.kind == io.element.android.call.api.rtc.MatrixRtcTileKind.PERSON } == 1
}
