/*
 * Holds four layer-stability timings in milliseconds, defaulting to 1500 promote, 1500 demote, 300
 * coalesce and 4000 key grace.
 */
package org.gallarel.rtc

/** Layer-stability tuning knobs, in milliseconds. */
data class FfiStabilityConfig(
    var promoteMs: kotlin.ULong = 1500UL,
    var demoteMs: kotlin.ULong = 1500UL,
    var coalesceMs: kotlin.ULong = 300UL,
    var keyGraceMs: kotlin.ULong = 4000UL,
) {
    companion object
}
