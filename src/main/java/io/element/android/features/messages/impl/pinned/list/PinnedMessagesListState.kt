package io.element.android.features.messages.impl.pinned.list

import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider.PinnedEvent
import io.element.android.libraries.architecture.AsyncData

/** The room's pinned messages and where the list's events go. */
data class PinnedMessagesListState(
    val pinnedEvents: AsyncData<List<PinnedEvent>>,
    val eventSink: (PinnedMessagesListEvent) -> Unit,
)
