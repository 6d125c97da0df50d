package io.element.android.features.messages.impl.messagecomposer

import io.element.android.libraries.textcomposer.model.MessageComposerMode

/** The composer as shown: its text, what a send does ([mode]) and whether it can send now. */
data class MessageComposerState(
    val text: String,
    val mode: MessageComposerMode,
    val canSend: Boolean,
    val isSending: Boolean,
    val eventSink: (MessageComposerEvent) -> Unit,
)
