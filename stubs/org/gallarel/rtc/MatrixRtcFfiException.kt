// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Typed failures of a join.
package org.gallarel.rtc

sealed class MatrixRtcFfiException(message: String) : Exception(message) {
    class JoinTimedOut : MatrixRtcFfiException("join timed out")

    class JoinRefused(val errcode: String?, val reason: String) : MatrixRtcFfiException("join refused: $reason")

    class NoLiveKitTransport(val transportType: String) : MatrixRtcFfiException("no LiveKit transport of type $transportType")

    class TokenEndpointUnsupported : MatrixRtcFfiException("token endpoint unsupported")

    class SlotClosed : MatrixRtcFfiException("slot closed")
}
