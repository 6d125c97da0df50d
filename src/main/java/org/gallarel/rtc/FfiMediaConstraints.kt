/*
 * Bundles the enabled, visible and low-bandwidth flags with an FfiVideoDetail value in one mutable
 * record.
 */
package org.gallarel.rtc

/**
 * Requested media constraints.
 */
data class FfiMediaConstraints(
    var enabled: Boolean,
    var visible: Boolean,
    var detail: FfiVideoDetail,
    var lowBandwidth: Boolean,
) {
    companion object
}
