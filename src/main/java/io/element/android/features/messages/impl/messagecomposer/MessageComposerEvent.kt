package io.element.android.features.messages.impl.messagecomposer

import io.element.android.libraries.textcomposer.model.MessageComposerMode

/** What the composer asks of its presenter. */
sealed interface MessageComposerEvent {
    data class UpdateText(val text: String) : MessageComposerEvent

    /** Sends the text (or the edit, or the reply, by the mode). */
    data object SendMessage : MessageComposerEvent

    /** Starts an edit or a reply ([MessageComposerMode.Special]) or goes back to a new message. */
    data class SetMode(val mode: MessageComposerMode) : MessageComposerEvent

    data object CloseSpecialMode : MessageComposerEvent
}
