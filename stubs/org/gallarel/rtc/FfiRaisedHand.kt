// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A member's raised hand and when it was raised.
package org.gallarel.rtc

data class FfiRaisedHand(
    var memberId: String,
    var userId: String,
    var raisedAtMs: ULong,
) {
    companion object
}
