package io.element.android.libraries.mediaviewer.impl.gallery

import io.element.android.libraries.mediaviewer.impl.model.MediaItem

/** The tab shown and the room's media of that tab, newest first. */
data class MediaGalleryState(
    val mode: MediaGalleryMode,
    val items: List<MediaItem>,
    val eventSink: (MediaGalleryEvent) -> Unit,
)
