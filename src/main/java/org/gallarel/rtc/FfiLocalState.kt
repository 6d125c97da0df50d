/*
 * Wraps one FfiCallTile together with a screen-sharing flag; both properties are reassignable.
 */
package org.gallarel.rtc

/**
 * Local participant's tile and screen-sharing state.
 */
data class FfiLocalState(
    var tile: FfiCallTile,
    var isScreenSharing: Boolean,
) {
    companion object
}
