package io.element.android.call.api.rtc

/** Whether frames of a remote participant decrypt. */
enum class MatrixRtcFrameEncryptionState {
    DECRYPTING,
    FAILING,
}
