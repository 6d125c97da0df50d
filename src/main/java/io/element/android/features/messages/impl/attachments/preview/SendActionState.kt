package io.element.android.features.messages.impl.attachments.preview

import io.element.android.libraries.architecture.AsyncAction

/** The progress of sending the previewed attachments, as [AttachmentsPreviewState.sendAction] holds it. */
typealias SendActionState = AsyncAction<Unit>
