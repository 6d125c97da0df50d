package io.element.android.libraries.textcomposer.model

/** What the composer's preview of a recorded voice message asks its player to do. */
sealed interface VoiceMessagePlayerEvent {
    data object Play : VoiceMessagePlayerEvent

    data object Pause : VoiceMessagePlayerEvent
}
