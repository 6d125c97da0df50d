/*
 * Mutable reaction settings whose defaults turn them on, with 3000 ms window and cooldown and
 * 10000 ms maximum age.
 */
package org.gallarel.rtc

data class FfiReactionsConfig (
    var `enabled`: kotlin.Boolean = true, 
    var `activeWindowMs`: kotlin.ULong = 3000UL.toULong(), 
    var `sendCooldownMs`: kotlin.ULong = 3000UL.toULong(), 
    var `maxAgeMs`: kotlin.ULong = 10000UL.toULong()
) {
    companion object
}
