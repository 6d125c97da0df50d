package io.element.android.libraries.matrix.api.notification

/** Whether a call is started, or was started, as a voice call or as a video call. */
enum class CallIntent {
    AUDIO,
    VIDEO,
}
