package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.features.location.api.Location

/**
 * The content of a location message: its [body], the [location] of its geo URI and the
 * [description] of the place, if it has one.
 */
data class TimelineItemLocationContent(
    val body: String,
    val location: Location,
    val description: String?,
) : TimelineItemEventContent
