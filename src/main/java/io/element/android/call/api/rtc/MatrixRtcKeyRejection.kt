/*
 * Models the reasons a key can be rejected as a sealed set, each case holding the mismatched
 * values.
 */
package io.element.android.call.api.rtc

sealed interface MatrixRtcKeyRejection {
    /**
     * Only this case allows a null actual value.
     */
    data class DeviceMismatch(
        val expected: String,
        val actual: String?,
    ) : MatrixRtcKeyRejection

    data class RoomMismatch(val claimed: String) : MatrixRtcKeyRejection

    data class SenderMismatch(
        val expected: String,
        val actual: String,
    ) : MatrixRtcKeyRejection
}
