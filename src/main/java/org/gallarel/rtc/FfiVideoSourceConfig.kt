package org.gallarel.rtc

// Config for creating video source
data class FfiVideoSourceConfig(
    var width: UInt,
    var height: UInt,
) {
    /**
     * Empty companion lets extensions attach to FfiVideoSourceConfig.Companion.
     */
    companion object
}
