package io.element.android.features.messages.impl.timeline.model

import io.element.android.features.messages.impl.timeline.FloatProvider

/**
 * The selection of one timeline row: whether the timeline is in selection mode, whether this row
 * is selected and can be, and the progress (0 to 1) of the selection mode's entry animation.
 */
data class TimelineItemSelectionData(
    val isSelectionModeActive: Boolean,
    val isSelected: Boolean,
    val selectable: Boolean,
    val selectionProgressProvider: FloatProvider,
)
