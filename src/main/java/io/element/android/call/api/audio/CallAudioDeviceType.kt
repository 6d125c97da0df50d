package io.element.android.call.api.audio

/** Kind of audio output route. */
enum class CallAudioDeviceType {
    EARPIECE,
    SPEAKER,
    WIRED_HEADSET,
    BLUETOOTH,
}
