package io.element.android.features.messages.impl.timeline

import io.element.android.libraries.matrix.api.core.EventId
import kotlinx.collections.immutable.ImmutableSet

/** Whether the timeline is in selection mode, and the events selected in it. */
sealed interface SelectionState {
    data object None : SelectionState

    /** Selection mode: [selectedEventIds] is never empty (the mode ends with its last event). */
    data class Active(val selectedEventIds: ImmutableSet<EventId>) : SelectionState
}
