/*
 * The two things the custom reaction sheet can be told: open for one timeline event, or close.
 */
package io.element.android.features.messages.impl.timeline.components.customreaction

import io.element.android.features.messages.impl.timeline.model.TimelineItem

sealed interface CustomReactionEvent {
    data class ShowCustomReactionSheet(val event: TimelineItem.Event) : CustomReactionEvent
    data object DismissCustomReactionSheet : CustomReactionEvent
}
