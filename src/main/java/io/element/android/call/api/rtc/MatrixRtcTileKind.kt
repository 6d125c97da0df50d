/*
 * Kind half of a MatrixRtcTileId: a member's PERSON tile or SCREEN_SHARE.
 */
package io.element.android.call.api.rtc

enum class MatrixRtcTileKind {
    PERSON,
    SCREEN_SHARE,
}
