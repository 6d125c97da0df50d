package io.element.android.libraries.textcomposer.model

/** The voice message part of the composer: nothing, a recording going on, or one to send. */
sealed interface VoiceMessageState {
    data object Idle : VoiceMessageState

    data class Recording(val startedAtMs: Long) : VoiceMessageState

    data class Preview(val durationMs: Long, val isPlaying: Boolean, val isSending: Boolean) : VoiceMessageState
}
