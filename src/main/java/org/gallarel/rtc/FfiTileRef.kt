package org.gallarel.rtc

/**
 * One entry in the tile order: the tile id, the user it belongs to and whether it is the hero tile.
 */
data class FfiTileRef(
    var id: FfiTileId,
    var userId: kotlin.String,
    /** True for the hero tile. */
    var hero: kotlin.Boolean
) {
    /**
     * Kept empty so extension functions can hang off FfiTileRef's companion.
     */
    companion object
}
