package io.element.android.features.messages.impl.messagecomposer

import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.textcomposer.model.MessageComposerMode

/** What the composer asks of its presenter. */
sealed interface MessageComposerEvent {
    data class UpdateText(val text: String) : MessageComposerEvent

    /** Sends the text (or the edit, or the reply, by the mode). */
    data object SendMessage : MessageComposerEvent

    /** Starts an edit or a reply ([MessageComposerMode.Special]) or goes back to a new message. */
    data class SetMode(val mode: MessageComposerMode) : MessageComposerEvent

    data object CloseSpecialMode : MessageComposerEvent

    /** Opens the attachment menu. */
    data object AddAttachment : MessageComposerEvent

    data object DismissAttachmentMenu : MessageComposerEvent

    /** An entry of the attachment menu, chosen (the menu closes). */
    sealed interface PickAttachmentSource : MessageComposerEvent {
        data object PhotoFromCamera : PickAttachmentSource
        data object VideoFromCamera : PickAttachmentSource
        data object FromGallery : PickAttachmentSource
        data object FromFiles : PickAttachmentSource
        data object Location : PickAttachmentSource
        data object Poll : PickAttachmentSource
    }

    /** The surprise dialog's send: the theme's key and the message typed. */
    data class SendSurprise(val theme: String, val message: String) : MessageComposerEvent

    data object OpenEmojiPicker : MessageComposerEvent

    data object DismissEmojiPicker : MessageComposerEvent

    /** Inserts the emoji at the end of the text and keeps it among the recent emojis. */
    data class InsertEmoji(val emoji: Emoji) : MessageComposerEvent

    /** Puts the mention of [member] in place of the name being typed after the `@`. */
    data class InsertSuggestion(val member: RoomMember) : MessageComposerEvent
}
