/*
 * Mutable record of receive-side counters in which every field must be given and only packetsLost
 * is signed.
 */
package org.gallarel.rtc

data class FfiReceiveStats (
    var `packetsReceived`: kotlin.ULong, 
    var `packetsLost`: kotlin.Long, 
    var `bytesReceived`: kotlin.ULong, 
    var `jitter`: kotlin.Double, 
    var `framesDecoded`: kotlin.ULong, 
    var `framesDropped`: kotlin.ULong, 
    var `totalSamplesReceived`: kotlin.ULong, 
    var `concealedSamples`: kotlin.ULong, 
    var `silentConcealedSamples`: kotlin.ULong, 
    var `concealmentEvents`: kotlin.ULong
) {
    companion object
}
