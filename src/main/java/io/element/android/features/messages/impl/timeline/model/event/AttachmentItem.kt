package io.element.android.features.messages.impl.timeline.model.event

/** A file attached to a timeline message, as its list shows it: by its file extension. */
data class AttachmentItem(
    val fileExtension: String,
)
