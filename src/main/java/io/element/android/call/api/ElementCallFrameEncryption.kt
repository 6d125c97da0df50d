package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionState

/** Outcome of one remote participant's frame decryption. */
typealias ElementCallFrameEncryption = MatrixRtcFrameEncryptionState
