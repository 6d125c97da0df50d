/*
 * Pairs a required leave code with a reason that may be null.
 */
package org.gallarel.rtc

/**
 * Reason the current user left a call session.
 */
data class FfiLeaveReason(
    var code: String,
    var reason: String?,
) {
    companion object
}
