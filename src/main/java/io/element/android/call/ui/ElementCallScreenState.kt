/*
 * Holds, as one value, everything the call screen shows: the connection, audio and camera
 * controls, screen sharing, tiles and layout, reactions, hand raising, settings sheets and version
 * text. The screen reads these fields and sends every user action back through eventSink.
 */
package io.element.android.call.ui

import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallHandRequestFailure
import io.element.android.call.api.ElementCallReceiveStats
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.coroutines.flow.Flow

/**
 * Per-stream data (audio levels, receive stats, frame encryption) sits in maps keyed by
 * ElementCallStreamId, so a stream missing from a map simply has no entry. Video frames and
 * reactions are Flows that consumers collect, so a new frame or reaction does not need a new state
 * object. As a data class, equals and copy cover every property, including the Flows and the
 * eventSink lambda. Each nullable field, such as fullscreenTileId, presentedSheet or
 * joiningFormat, is allowed to be null.
 */
data class ElementCallScreenState(
    val connection: ElementCallConnection,
    val isAudioCall: Boolean,
    val memberCount: Int,
    val audioLevels: ImmutableMap<ElementCallStreamId, Float>,
    val receiveStats: ImmutableMap<ElementCallStreamId, ElementCallReceiveStats>,
    val frameEncryption: ImmutableMap<ElementCallStreamId, Boolean>,
    val isMicrophoneMuted: Boolean,
    val isAudioTestToneEnabled: Boolean,
    val audioDevices: ImmutableList<CallAudioDevice>,
    val selectedAudioDevice: CallAudioDevice?,
    val isMicrophonePermissionGranted: Boolean,
    val isCameraEnabled: Boolean,
    val isFrontCamera: Boolean,
    val isCameraSwitchAvailable: Boolean,
    val isCameraPermissionGranted: Boolean,
    val isScreenShareAvailable: Boolean,
    val isScreenSharing: Boolean,
    val isScreenShareStartEnabled: Boolean,
    val isTileStatsVisible: Boolean,
    val videoFrames: ImmutableMap<String, Flow<MatrixRtcVideoFrame>>,
    val roomName: String?,
    val isDm: Boolean,
    val connectedAtElapsedMs: Long?,
    val tiles: ImmutableList<ElementCallTile>,
    val spotlight: CallSpotlight.Choice,
    val fullscreenTileId: String?,
    val isFullscreenChromeVisible: Boolean,
    val isStageChromeVisible: Boolean,
    val ownTileCorner: ElementCallOwnTileCorner,
    val isHandRaised: Boolean,
    val extraActions: ImmutableList<ElementCallConfig.AdditionalAction>,
    val presentedSheet: ElementCallSheet?,
    val reactionCatalogue: ImmutableList<ElementCallReaction>,
    val isReactionControlEnabled: Boolean,
    val interruptions: ImmutableList<CallInterruption>,
    val isRaiseHandEnabled: Boolean,
    val handRequestFailure: ElementCallHandRequestFailure?,
    val pictureInPictureTileId: String?,
    val isLeavingForPictureInPicture: Boolean,
    val libraryVersion: String,
    val coreVersion: String,
    val reactions: Flow<List<ElementCallReaction>>,
    val settingsSheet: ElementCallSettingsSheet?,
    val showsReactions: Boolean,
    val playsReactionSounds: Boolean,
    val soundEffectsVolume: Float,
    val membershipFormat: MatrixRtcMembershipFormat,
    val videoCodec: MatrixRtcVideoCodec,
    val videoCodecs: ImmutableList<MatrixRtcVideoCodec>,
    val joiningFormat: MatrixRtcMembershipFormat?,
    val isDeveloperModeEnabled: Boolean,
    val eventSink: (ElementCallScreenEvent) -> Unit,
)
