package io.element.android.features.messages.impl.voicemessages.composer

import io.element.android.libraries.textcomposer.model.VoiceMessageState

/** The voice message part of the composer and where its events go. */
data class VoiceMessageComposerState(
    val voiceMessageState: VoiceMessageState,
    val eventSink: (VoiceMessageComposerEvent) -> Unit,
)
