package io.element.android.call.api.rtc

/** Whether a call is meant as a voice or a video call. */
enum class MatrixRtcCallIntent {
    AUDIO,
    VIDEO,
}
