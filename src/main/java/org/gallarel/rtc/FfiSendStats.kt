package org.gallarel.rtc

/** Outgoing layer stats. */
data class FfiSendStats(
    var layers: List<org.gallarel.rtc.FfiSendLayerStats>,
) {
    /**
     * Declared empty so FfiSendStats.Companion can receive extension functions.
     */
    companion object
}
