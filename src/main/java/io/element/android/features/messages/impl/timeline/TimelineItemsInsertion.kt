package io.element.android.features.messages.impl.timeline

import io.element.android.libraries.matrix.api.core.UniqueId

/** The items that arrived together at the newest end of the timeline ([keys]); their rows slide in from below. */
data class TimelineItemsInsertion(val keys: Set<UniqueId>)
