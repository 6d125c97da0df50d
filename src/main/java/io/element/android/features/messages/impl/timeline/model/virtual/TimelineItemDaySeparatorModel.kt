package io.element.android.features.messages.impl.timeline.model.virtual

/**
 * A day separator, with the day as shown.
 */
data class TimelineItemDaySeparatorModel(
    val formattedDate: String,
) : TimelineItemVirtualModel
