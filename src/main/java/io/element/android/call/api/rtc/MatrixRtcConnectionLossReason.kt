package io.element.android.call.api.rtc

/** Why the media connection was closed. */
enum class MatrixRtcConnectionLossReason {
    ICE_CLOSED_BUDGET,
    ICE_CLOSED_REFUSED,
    ICE_CLOSED_NEVER_CONNECTED,
    TOKEN_ENDPOINT_UNSUPPORTED,
}
