package io.element.android.call.api.rtc

/** One tile of a member: its person tile or its screen share. */
data class MatrixRtcTileId(
    val memberId: String,
    val kind: MatrixRtcTileKind,
)
