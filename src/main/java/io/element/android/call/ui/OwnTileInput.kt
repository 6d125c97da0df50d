/*
 * Holds the own tile's id, video state, optional aspect ratio and corner.
 */
package io.element.android.call.ui

internal data class OwnTileInput(
    val tileId: String,
    val hasVideo: Boolean,
    val videoAspect: Float?,
    val corner: ElementCallOwnTileCorner,
)
