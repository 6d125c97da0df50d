package io.element.android.call.ui

import androidx.compose.ui.geometry.Rect

/** Where a tile sits, whether it is sticky, and how it is shown. */
data class TileSlot(
    val rect: Rect,
    val isSticky: Boolean,
    val appearance: CallTileAppearance,
) {
    /**
     * Depends on appearance alone. rect and isSticky play no part.
     */
    val isFullscreen: Boolean
        get() = this.appearance == CallTileAppearance.Fullscreen
}
