package io.element.android.features.roomdirectory.impl.root

import io.element.android.libraries.matrix.api.roomdirectory.RoomDescription
import kotlinx.collections.immutable.ImmutableList

/** The public room directory: the query typed, the rooms found, and whether more can be loaded. */
data class RoomDirectoryState(
    val query: String,
    val roomDescriptions: ImmutableList<RoomDescription>,
    val isLoading: Boolean,
    val displayLoadMoreIndicator: Boolean,
    val error: Throwable?,
    val eventSink: (RoomDirectoryEvents) -> Unit,
) {
    /** Nothing matched a finished search. */
    val displayEmptyState: Boolean get() = roomDescriptions.isEmpty() && !isLoading && error == null
}
