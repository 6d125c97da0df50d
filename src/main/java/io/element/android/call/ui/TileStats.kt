package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionState
import io.element.android.call.api.rtc.MatrixRtcReceiveStats

/** Receive stats and frame encryption state for one tile, plus its requested size. */
internal data class TileStats(
    val receiveStats: MatrixRtcReceiveStats?,
    val audioStats: MatrixRtcReceiveStats?,
    val frameEncryption: MatrixRtcFrameEncryptionState?,
    val requestedWidth: Int,
    val requestedHeight: Int,
)
