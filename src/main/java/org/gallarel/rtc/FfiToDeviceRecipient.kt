package org.gallarel.rtc

/**
 * One recipient (user and device) of a to-device send.
 */
data class FfiToDeviceRecipient(
    var userId: kotlin.String,
    var deviceId: kotlin.String
) {
    /**
     * Kept empty so extensions on FfiToDeviceRecipient's companion resolve through the type name.
     */
    companion object
}
