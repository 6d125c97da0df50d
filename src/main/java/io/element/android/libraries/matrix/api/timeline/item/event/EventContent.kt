package io.element.android.libraries.matrix.api.timeline.item.event

/** What a timeline event carries. */
sealed interface EventContent
