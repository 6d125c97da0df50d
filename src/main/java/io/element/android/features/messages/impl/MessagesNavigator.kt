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

    /** Opens the thread whose root is [threadRootId]; a thread's own screen opens none (a thread has no threads). */
    fun onOpenThread(threadRootId: EventId) = Unit

    /** Forwards the event [eventId] to the rooms the user picks; a thread's own screen forwards none. */
    fun onForwardEvent(eventId: EventId) = Unit
}
