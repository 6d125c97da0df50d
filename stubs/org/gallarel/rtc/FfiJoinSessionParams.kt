// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Parameters of a join: the call, the transport and the notification or ring.
package org.gallarel.rtc

data class FfiJoinSessionParams(
    var callId: String? = null,
    var transport: FfiJoinTransport = FfiJoinTransport.Advertised,
    var notify: FfiGroupNotify? = null,
    var ring: FfiRingConfig? = null,
    var config: MediaSessionConfig = MediaSessionConfig(),
) {
    companion object
}
