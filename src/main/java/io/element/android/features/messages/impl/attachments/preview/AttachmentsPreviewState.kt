package io.element.android.features.messages.impl.attachments.preview

import io.element.android.libraries.architecture.AsyncAction

/** The attachments to send, the caption typed, the send's progress, and where events go. */
data class AttachmentsPreviewState(
    val attachments: List<AttachmentsPreviewPresenter.AttachmentAndEdits>,
    val caption: String,
    val sendAction: AsyncAction<Unit>,
    val eventSink: (AttachmentsPreviewEvent) -> Unit,
)
