package io.element.android.libraries.matrix.api.timeline.item.virtual

/**
 * A timeline item that no event backs, such as a day divider.
 */
interface VirtualTimelineItem
