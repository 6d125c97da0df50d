/*
 * Converts the SDK's reply details into the app's InReplyTo model, picking the state that matches
 * the embedded event and tagging it with the replied-to event ID. Only the ready state reads
 * content and sender: content goes through the injected timelineEventContentMapper, and the
 * profile goes through the imported map extension.
 */
package io.element.android.libraries.matrix.impl.timeline.reply

import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo
import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo.Error
import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo.NotLoaded
import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo.Pending
import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo.Ready
import io.element.android.libraries.matrix.impl.timeline.item.event.map
import org.jsoup.safety.CleanerMerged as Cleaner
import org.gallarel.rustcomponents.sdk.EmbeddedEventDetails.Error as EmbeddedError
import org.gallarel.rustcomponents.sdk.EmbeddedEventDetails.Pending as EmbeddedPending
import org.gallarel.rustcomponents.sdk.EmbeddedEventDetails.Ready as EmbeddedReady
import org.gallarel.rustcomponents.sdk.EmbeddedEventDetails.Unavailable
import org.gallarel.rustcomponents.sdk.InReplyToDetails

internal class InReplyToMapper(
    private val timelineEventContentMapper: Cleaner,
) {

    /**
     * The event ID is read once and shared by every branch, so it appears even when the event
     * failed or never loaded.
     */
    fun map(details: InReplyToDetails): InReplyTo {
        val eventId = details.eventId()
        // The when has no else branch, so it compiles only while it covers every embedded-event
        // variant.
        val state = when (val eventState = details.event()) {
            is EmbeddedReady -> Ready(
                content = timelineEventContentMapper.map(eventState.content),
                senderId = eventState.sender,
                senderProfile = eventState.senderProfile.map(),
                eventId = eventId,
            )
            is EmbeddedError -> Error(
                message = eventState.message,
                eventId = eventId,
            )
            // Pending is matched by equality, not by type, unlike the other three branches.
            EmbeddedPending -> Pending(
                eventId = eventId,
            )
            is Unavailable -> NotLoaded(
                eventId = eventId,
            )
        }
        return state
    }
}
