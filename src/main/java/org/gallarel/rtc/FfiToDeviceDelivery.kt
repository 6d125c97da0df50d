package org.gallarel.rtc

/** Result for one to-device send to a single device. */
data class FfiToDeviceDelivery(
    var userId: kotlin.String,
    var deviceId: kotlin.String,
    /** `null` on success, otherwise the error string. */
    var error: kotlin.String?
) {
    /**
     * Present only so extensions can be attached to FfiToDeviceDelivery.Companion.
     */
    companion object
}
