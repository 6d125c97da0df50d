package io.element.android.call.api.rtc

/**
 * The part of the tile roster the stage shows in detail: the positions [range] of the roster's
 * order, plus [tileIds] shown wherever they are (a spotlighted or picture-in-picture tile). The
 * media session asks for video and stats only for these.
 */
data class MatrixRtcDetailWindow(
    val range: IntRange,
    val tileIds: Set<MatrixRtcTileId>,
)
