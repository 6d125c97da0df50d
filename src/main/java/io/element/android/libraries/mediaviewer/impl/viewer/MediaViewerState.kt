package io.element.android.libraries.mediaviewer.impl.viewer

import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import io.element.android.libraries.mediaviewer.impl.model.MediaItem

/** The media paged through, the page shown and its medium once downloaded. */
data class MediaViewerState(
    val items: List<MediaItem>,
    val currentIndex: Int,
    val currentMedia: AsyncData<LocalMedia>,
    val eventSink: (MediaViewerEvent) -> Unit,
)
