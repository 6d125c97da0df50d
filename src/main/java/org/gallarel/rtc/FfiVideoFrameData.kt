package org.gallarel.rtc

// Data class for passing video frame planes across the FFI
data class FfiVideoFrameData(
    var width: UInt,
    var height: UInt,
    var rotation: FfiVideoRotation,
    var timestampUs: kotlin.Long,
    var dataY: ByteArray,
    var strideY: UInt,
    var dataU: ByteArray,
    var strideU: UInt,
    var dataV: ByteArray,
    var strideV: UInt,
) {
    /**
     * Kept empty so extension functions can be declared on FfiVideoFrameData.Companion.
     */
    companion object
}
