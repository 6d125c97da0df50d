package io.element.android.call.api.rtc

/** What a member's media stream carries. */
enum class MatrixRtcStreamKind {
    CAMERA,
    SCREEN_SHARE,
}
