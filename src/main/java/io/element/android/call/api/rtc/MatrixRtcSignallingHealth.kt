package io.element.android.call.api.rtc

/** Health of the MatrixRTC signalling; the unreachable state is [MatrixRtcSignallingHealth$Unreachable]. */
interface MatrixRtcSignallingHealth {
    data object Reachable : MatrixRtcSignallingHealth
}
