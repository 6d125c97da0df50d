package io.element.android.call.api.rtc

/** Media connection state of one peer. */
enum class MatrixRtcConnectionState {
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    UNREACHABLE,
}
