package io.element.android.call.api.rtc

/** This device in the call: its own tile, if any, and whether it shares its screen. */
data class MatrixRtcLocalState(
    val tile: MatrixRtcTile?,
    val isScreenSharing: Boolean,
)
