package io.element.android.libraries.audio.api

/** What takes the audio focus: a call talks, the media players play. */
enum class AudioFocusRequester {
    ElementCall,
    VoiceMessage,
    MediaViewer,
}
