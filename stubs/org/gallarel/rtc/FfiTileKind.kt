// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Kind of a call tile.
package org.gallarel.rtc

enum class FfiTileKind {
    PERSON,
    SCREEN_SHARE,
}
