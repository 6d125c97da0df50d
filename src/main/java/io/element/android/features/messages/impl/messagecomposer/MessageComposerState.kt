package io.element.android.features.messages.impl.messagecomposer

import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.textcomposer.model.MessageComposerMode

/**
 * The composer as shown: its text, what a send does ([mode]) and whether it can send now; the
 * attachment menu ([showAttachmentSourcePicker], a location entry when [canShareLocation]) and the
 * emoji picker ([emojiPickerState]). The `on...` members are what the menu and the picker send.
 */
data class MessageComposerState(
    val text: String,
    val mode: MessageComposerMode,
    val canSend: Boolean,
    val isSending: Boolean,
    val showAttachmentSourcePicker: Boolean,
    val canShareLocation: Boolean,
    val emojiPickerState: ComposerEmojiPickerState,
    /** The room's members that may be mentioned for the name being typed after an `@`. */
    val suggestions: List<RoomMember> = emptyList(),
    val eventSink: (MessageComposerEvent) -> Unit,
) {
    fun onEmojiSelected(emoji: Emoji) = eventSink(MessageComposerEvent.InsertEmoji(emoji))

    fun onEmojiPickerDismissed() = eventSink(MessageComposerEvent.DismissEmojiPicker)

    fun onCameraPhoto() = eventSink(MessageComposerEvent.PickAttachmentSource.PhotoFromCamera)

    fun onCameraVideo() = eventSink(MessageComposerEvent.PickAttachmentSource.VideoFromCamera)

    fun onGallery() = eventSink(MessageComposerEvent.PickAttachmentSource.FromGallery)

    fun onFiles() = eventSink(MessageComposerEvent.PickAttachmentSource.FromFiles)

    fun onLocation() = eventSink(MessageComposerEvent.PickAttachmentSource.Location)

    fun onPoll() = eventSink(MessageComposerEvent.PickAttachmentSource.Poll)

    fun onTextFormatting() = eventSink(MessageComposerEvent.DismissAttachmentMenu)

    fun onDismissAttachmentMenu() = eventSink(MessageComposerEvent.DismissAttachmentMenu)

    fun onSendSurprise(theme: String, message: String) = eventSink(MessageComposerEvent.SendSurprise(theme, message))
}
