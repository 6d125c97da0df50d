package io.element.android.features.messages.impl.attachments.preview

/** Events of the attachments preview. */
sealed interface AttachmentsPreviewEvent {
    data class UpdateCaption(val caption: String) : AttachmentsPreviewEvent

    /** Removes the attachment at [index] from those to send. */
    data class Remove(val index: Int) : AttachmentsPreviewEvent

    data object Send : AttachmentsPreviewEvent

    data object ClearError : AttachmentsPreviewEvent
}
