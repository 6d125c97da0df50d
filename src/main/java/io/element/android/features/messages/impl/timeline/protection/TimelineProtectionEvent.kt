package io.element.android.features.messages.impl.timeline.protection

import io.element.android.libraries.matrix.api.core.EventId

sealed interface TimelineProtectionEvent {
    /** Reveal the hidden media of the event [eventId]. */
    data class ShowContent(val eventId: EventId?) : TimelineProtectionEvent
}
