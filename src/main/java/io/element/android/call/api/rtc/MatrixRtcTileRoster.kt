package io.element.android.call.api.rtc

/** The stage's tiles: [order] as shown, [detail] keyed by tile id. */
data class MatrixRtcTileRoster(
    val order: List<MatrixRtcTileRef>,
    val detail: Map<MatrixRtcTileId, MatrixRtcTile>,
) {
    companion object {
        val EMPTY = MatrixRtcTileRoster(order = emptyList(), detail = emptyMap())
    }
}
