/*
 * Optional ring settings in which both fields default to null when omitted.
 */
package org.gallarel.rtc

data class FfiRingConfig (
    var `lifetimeMs`: kotlin.ULong? = null, 
    var `intent`: kotlin.String? = null
) {
    companion object
}
