package org.gallarel.rtc

/**
 * Minimal view of an incoming to-device message.
 */
data class FfiToDeviceMessageIn(
    var sender: kotlin.String,
    var eventType: kotlin.String,
    var contentJson: kotlin.String,
    var encryption: FfiEventEncryption
) {
    /**
     * Empty so helpers can be written as companion extensions and called via the class.
     */
    companion object
}
