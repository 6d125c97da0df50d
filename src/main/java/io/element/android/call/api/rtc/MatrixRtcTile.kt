package io.element.android.call.api.rtc

/** One real-participant tile in the unified stage. */
data class MatrixRtcTile(
    val id: MatrixRtcTileId,
    /** Matrix user id. */
    val userId: String,
    /** Matrix device id. */
    val deviceId: String?,
    /** Whether this is the hero tile. */
    val isHero: Boolean,
    /** Whether this tile has a live camera feed. */
    val hasVideo: Boolean,
    /** Whether the microphone is muted. */
    val isMicrophoneMuted: Boolean,
    /** Whether the participant is currently speaking. */
    val isSpeaking: Boolean,
    /** Wall-clock ms when the hand was raised, or null when the hand is down. */
    val handRaisedAtMs: Long?,
    /** 1-based position in the raise queue, or null when the hand is down. */
    val handRaisedPosition: Int?,
    /** Per-peer connection state. */
    val connection: MatrixRtcConnectionState,
    /**
     * Set when this peer's inbound media presently fails to decrypt.
     * Null for peers under healthy decryption.
     */
    val unableToDecrypt: MatrixRtcUnableToDecrypt?,
)
