package io.element.android.call.ui

import androidx.compose.ui.geometry.Offset

/** The pinch zoom of a tile's video: its [scale] (1 to 4) and the pan [offset] within the tile. */
data class VideoTransform(
    val offset: Offset,
    val scale: Float,
) {
    companion object {
        /** The video as it comes: not zoomed, not panned. */
        val None = VideoTransform(offset = Offset.Zero, scale = 1f)
    }
}
