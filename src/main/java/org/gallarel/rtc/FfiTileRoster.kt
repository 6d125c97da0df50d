package org.gallarel.rtc

/**
 * Tile roster: `order` is the tile order and `detail` holds the tile details, published
 * together as one value.
 */
data class FfiTileRoster(
    var order: List<FfiTileRef>,
    var detail: List<FfiCallTile>
) {
    /**
     * Empty companion gives extensions a FfiTileRoster-qualified call site without an instance.
     */
    companion object
}
