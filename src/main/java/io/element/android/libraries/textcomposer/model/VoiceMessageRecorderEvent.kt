package io.element.android.libraries.textcomposer.model

/** What the composer's record button asks the voice message recorder to do. */
sealed interface VoiceMessageRecorderEvent {
    data object Start : VoiceMessageRecorderEvent

    data object Stop : VoiceMessageRecorderEvent
}
