// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Receive stats of one stream.
package org.gallarel.rtc

data class FfiStreamStats(
    var stream: FfiStreamRef,
    var receive: FfiReceiveStats,
) {
    companion object
}
