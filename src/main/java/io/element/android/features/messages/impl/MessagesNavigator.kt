package io.element.android.features.messages.impl

import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.libraries.matrix.api.core.EventId

/**
 * What the room screen's presenters ask of the flow around them (the screens they open for an
 * event or a member). The room flow implements it; the presenters take it when they are built.
 */
interface MessagesNavigator {
    /** Shows the files picked from the composer's attachment menu, to send them. */
    fun onPreviewAttachments(attachments: List<Attachment>)

    /** Opens the thread of the event [threadRootId] (its answers, and a composer answering in it). */
    fun onOpenThread(threadRootId: EventId)
}
