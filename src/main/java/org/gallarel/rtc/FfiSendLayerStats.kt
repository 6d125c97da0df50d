/*
 * Carries one outgoing layer's send statistics, identified by rid: resolution, frame rate, encode
 * and byte counters, an active flag and the quality limitation.
 */
package org.gallarel.rtc

/** Per-layer send stats. */
data class FfiSendLayerStats(
    var rid: kotlin.String,
    var frameWidth: kotlin.UInt,
    var frameHeight: kotlin.UInt,
    var framesPerSecond: kotlin.Double,
    var framesEncoded: kotlin.ULong,
    var bytesSent: kotlin.ULong,
    var active: kotlin.Boolean,
    var qualityLimitation: org.gallarel.rtc.FfiQualityLimitation,
) {
    companion object
}
