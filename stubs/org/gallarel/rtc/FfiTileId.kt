// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Id of a call tile: the member and the kind of tile.
package org.gallarel.rtc

data class FfiTileId(
    var memberId: String,
    var kind: FfiTileKind,
) {
    companion object
}
